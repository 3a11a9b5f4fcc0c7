/*
 * Fills the clipboard tab's fragment with the system manager's clipboard feeds and its
 * history-limit flag, then marks the clipboard view as ready on the activity.
 */
package unnamed;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.MainActivity;

public final class ClipboardFeedRefresher implements Runnable {
    final MainActivity activity;

    public ClipboardFeedRefresher(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        ClipboardFragment clipboardFragment = (ClipboardFragment) MainActivity.findTabFragment(this.activity, MainActivity.getClipboardTabTitle());
        // The refresh is skipped when the tab's fragment is absent or the service has not yet
        // supplied a system manager.
        if(clipboardFragment != null && MainActivity.getSystemManager(this.activity) != null) {
            clipboardFragment.setFeedList(MainActivity.getSystemManager(this.activity).getClipboardFeeds(), MainActivity.getSystemManager(this.activity).onShallHistoryBeLimited());
        }

        // This is reached whether or not the refresh ran, so the ready mark never waits for a
        // bound service.
        MainActivity.markClipboardViewReady(this.activity);
    }
}
