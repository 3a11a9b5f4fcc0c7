/*
 * Runnable that loads the system manager's clipboard feeds into the clipboard tab, together with
 * the current history-limit flag.
 */
package unnamed;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.MainActivity;

public final class SetFeedListTask implements Runnable {

    final MainActivity activity;

    public SetFeedListTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ClipboardFragment frag = (ClipboardFragment) MainActivity.findTabFragment(activity, MainActivity.getClipboardTabTitle());
        if (frag != null) {
            // The feeds and the limit flag are read when the task runs, not when it is created.
            // Nothing happens if the clipboard tab is missing.
            frag.setFeedList(MainActivity.getSystemManager(activity).getClipboardFeeds(),
                    MainActivity.getSystemManager(activity).onShallHistoryBeLimited());
        }
    }
}
