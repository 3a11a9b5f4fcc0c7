/*
 * Fades in the settings shadow as the list scrolls: the alpha follows how far the first row has
 * moved from its padded resting place, capped at 1.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.fenratix.pasteasy.SettingsFragment;

public final class SettingsScrollListener implements AbsListView.OnScrollListener
{
    final SettingsFragment fragment;

    public SettingsScrollListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Changes in scroll state cause no action; the interface requires the method.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public final void onScroll(AbsListView listView, int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
    {
        // fade the shadow in as the first row scrolls past the list padding
        if ((totalItemCount > 0) && (firstVisibleItem == 0))
        {
            final View firstVisibleView = listView.getChildAt(0);
            if (firstVisibleView != null)
            {
                // A first row whose top equals the padding gives 0, and a top of 0 gives 1; the
                // absolute value makes movement in either direction count.
                float scrolledDistance = Math.abs((SettingsFragment.getListPadding(fragment) - firstVisibleView.getTop()) / SettingsFragment.getListPadding(fragment));
                SettingsFragment.getShadowView(fragment).setAlpha(Math.min(1f, scrolledDistance));
            }
        }
    }
}
