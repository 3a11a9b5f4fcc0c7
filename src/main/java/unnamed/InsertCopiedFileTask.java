/*
 * Queued by MainStatusListener.onFileCopyRequest, this task hands the copied file's ClipboardCache
 * to the clipboard tab's insertCopied when it runs.
 */
package unnamed;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.MainActivity;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

final class InsertCopiedFileTask implements Runnable {

    final MainStatusListener listener;
    final ClipboardCache cache;

    InsertCopiedFileTask(MainStatusListener listener, ClipboardCache cache) {
        this.listener = listener;
        this.cache = cache;
    }

    @Override
    public final void run() {
        ClipboardFragment frag = (ClipboardFragment) MainActivity.findTabFragment(listener.activity, MainActivity.getClipboardTabTitle());
        // If the clipboard tab fragment is not found or its view is not ready yet, the cache is
        // dropped; nothing retries the insert later.
        if (frag != null && MainActivity.isClipboardViewReady(listener.activity)) {
            frag.insertCopied(cache);
        }
    }
}
