/*
 * Passes the ClipboardCache stored in the clicked view's tag to the feed adapter listener's
 * onFeedDeleteClick; a tag of another type makes the cast throw.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.view.adapter.FeedAdapter;

public final class FeedDeleteClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    public FeedDeleteClickListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void onClick(View v) {
        FeedAdapter.getListener(adapter).onFeedDeleteClick((ClipboardCache) v.getTag());
    }

}
