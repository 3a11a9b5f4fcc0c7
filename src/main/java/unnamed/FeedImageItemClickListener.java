/*
 * Turns a click on an image grid cell into onFeedImageClick on the feed adapter's listener,
 * sending the cell holder's parent and data positions rather than the grid's own position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fenratix.pasteasy.view.adapter.FeedAdapter;
import com.fenratix.pasteasy.view.adapter.ImageAdapter;

public final class FeedImageItemClickListener implements AdapterView.OnItemClickListener {
    final FeedAdapter adapter;
    public FeedImageItemClickListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every cell view's tag must be an ImageAdapter.ViewHolder, or this cast throws.
        ImageAdapter.ViewHolder holder = (ImageAdapter.ViewHolder) view.getTag();
        FeedAdapter.getListener(adapter).onFeedImageClick(holder.mParentPosition, holder.mDataPosition);
    }
}
