/*
 * Passes the ClipboardCache stored in the clicked view's tag to the feed adapter listener's
 * onFeedShareClick; a tag of another type makes the cast throw.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.view.adapter.FeedAdapter;

public final class FeedShareClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    public FeedShareClickListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void onClick(View v) {
        FeedAdapter.getListener(adapter).onFeedShareClick((ClipboardCache) v.getTag());
    }

}
