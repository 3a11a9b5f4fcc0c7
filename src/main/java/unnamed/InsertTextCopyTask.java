/*
 * Queued by MainStatusListener.onTextCopy, this task passes the copied text's ClipboardCache to
 * the clipboard tab's insertCopied, the same call InsertCopiedFileTask makes for files.
 */
package unnamed;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.MainActivity;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

/**
 * Like the other insert tasks, this one inserts only once the clipboard view is ready.
 */
final class InsertTextCopyTask implements Runnable {

    /**
     * Listener is kept only to reach its activity field when the task runs; both fields are set
     * once in the constructor.
     */
    final MainStatusListener listener;
    final ClipboardCache cache;

    InsertTextCopyTask(MainStatusListener listener, ClipboardCache cache) {
        this.listener = listener;
        this.cache = cache;
    }

    @Override
    public final void run() {
        ClipboardFragment frag = (ClipboardFragment) MainActivity.findTabFragment(listener.activity, MainActivity.getClipboardTabTitle());
        // A null fragment also stops the insert, so text copied while the clipboard tab does not
        // exist never reaches the list.
        if (frag != null && MainActivity.isClipboardViewReady(listener.activity)) {
            frag.insertCopied(cache);
        }
    }
}
