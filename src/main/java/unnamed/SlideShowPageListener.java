/*
 * On each page change, rebuilds the slide show title from the details title format, using the page
 * number and the total data count, and passes it to the fragment's listener.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.fenratix.pasteasy.SlideShowFragment;
import com.fenratix.pasteasy.v2.R;

public final class SlideShowPageListener extends ViewPager.SimpleOnPageChangeListener
{
    final SlideShowFragment fragment;

    public SlideShowPageListener(SlideShowFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Position starts at 0, so the first page shows as 1; with 5 items, position 2 passes 3
        // and 5 to the format.
        final String title = String.format(fragment.getString(R.string.activity_details_title), position + 1, SlideShowFragment.getCache(fragment).getDataCount());

        SlideShowFragment.getListener(fragment).onSlideShowTitleRefresh(title);
    }
}
