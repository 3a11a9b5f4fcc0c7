/*
 * Keeps MainActivity's navigation bar in step with the view pager: scroll offsets and scroll-state
 * changes go to the bar, and selecting a page moves the bar's current item. Selection also records
 * the chosen position, which the next selection reads back as the previous page.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.fenratix.pasteasy.MainActivity;

public final class MainPageChangeListener implements ViewPager.OnPageChangeListener
{
    final MainActivity activity;

    public MainPageChangeListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, final float positionOffset, final int positionOffsetPixels)
    {
        MainActivity.getNavigationBar(activity).onSwipe(positionOffsetPixels, positionOffset, position);
    }

    @Override
    public final void onPageSelected(final int position)
    {
        // Moving from page 3 to page 2 is the one transition that posts the activity's UI refresh
        // task, with a 500 ms delay.
        if (position == 2)
        {
            if (MainActivity.getPendingDetailIndex(activity) == 3)
            {
                MainActivity.getHandler(activity).postDelayed(MainActivity.getUiRefreshTask(activity), 500L);
            }
        }

        MainActivity.getNavigationBar(activity).setCurrentBarItem(position);

        // Stored after the check above, so during that check the field still holds the page
        // selected before this one.
        MainActivity.setPendingDetailIndex(activity, position);
    }

    @Override
    public final void onPageScrollStateChanged(final int state)
    {
        MainActivity.getNavigationBar(activity).onSwipeStateChanged(state);
    }
}
