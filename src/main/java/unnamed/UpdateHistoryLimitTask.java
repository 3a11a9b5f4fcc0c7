/*
 * Runnable that passes the system manager's current history-limit flag to the clipboard tab's
 * updateLimit.
 */
package unnamed;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.MainActivity;

public final class UpdateHistoryLimitTask implements Runnable {

    final MainActivity activity;

    public UpdateHistoryLimitTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ClipboardFragment frag = (ClipboardFragment) MainActivity.findTabFragment(activity, MainActivity.getClipboardTabTitle());
        if (frag != null) {
            // The flag is read when the task runs. Nothing happens if the clipboard tab is
            // missing.
            frag.updateLimit(MainActivity.getSystemManager(activity).onShallHistoryBeLimited());
        }
    }
}
