/*
 * Routes a click on a feed item by the ClipboardCache in the view's tag: text and text-file
 * entries go to onFeedCopyClick, file-serve and image-download entries go to onFeedSaveClick.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.view.adapter.FeedAdapter;

public final class FeedCopyClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    public FeedCopyClickListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void onClick(View v) {
        ClipboardCache clipboardCache = (ClipboardCache) v.getTag();
        // The switch has no default, so a cache of any other type is ignored and the listener is
        // not called.
        switch (clipboardCache.getType()) {
            case TEXT_CACHE:
            case TEXT_FILE_CACHE:
                FeedAdapter.getListener(adapter).onFeedCopyClick(clipboardCache);
                break;
            case FILE_SERVE_CACHE:
            case IMAGE_FILE_DOWNLOAD_CACHE:
                FeedAdapter.getListener(adapter).onFeedSaveClick(clipboardCache);
                break;
        }
    }

}
