package unnamed;

import org.lucasr.twowayview.TwoWayView;

import com.fenratix.pasteasy.view.HorizontalListView;

/**
 * Lets right drags go to the enclosing views only while the strip is scrolled to its start.
 */
public final class HorizontalListViewScrollListener implements TwoWayView.OnScrollListener {
    final HorizontalListView list;

    public HorizontalListViewScrollListener(HorizontalListView list) {
        this.list = list;
    }

    @Override
    public final void onScrollStateChanged(TwoWayView view, int scrollState) {
    }

    @Override
    public final void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback. Offset 0 is the strip's start; any other offset keeps
        // drags inside the strip.
        HorizontalListView.setSwipeEnabled(list, HorizontalListView.getScrollOffset(list) == 0);
    }
}
