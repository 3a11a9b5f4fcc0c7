/*
 * Queued by MainStatusListener.onFileDownloadError, this task handles a failed download whose
 * cache reported its file as ready. Either the feed is marked complete or the item is removed from
 * the clipboard tab.
 */
package unnamed;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.MainActivity;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;

final class RemoveFailedDownloadTask implements Runnable {

    final MainStatusListener listener;
    final ClipboardCache cache;

    RemoveFailedDownloadTask(MainStatusListener listener, ClipboardCache cache) {
        this.listener = listener;
        this.cache = cache;
    }

    @Override
    public final void run() {
        // Removal happens only when the cache holds exactly one data item and that item is not
        // ready. Every other case, such as two items or one ready item, forwards completion
        // instead.
        if (!(cache.getDataCount() == 1 && !((ClipboardData) cache.getAllData().get(0)).isReady())) {
            MainActivity.forwardFeedComplete(listener.activity, cache);
        } else {
            ClipboardFragment frag = (ClipboardFragment) MainActivity.findTabFragment(listener.activity, MainActivity.getClipboardTabTitle());
            // The removal is skipped if the clipboard tab is missing or its view is not ready.
            if (frag != null && MainActivity.isClipboardViewReady(listener.activity)) {
                frag.remove(cache);
            }
        }
    }
}
