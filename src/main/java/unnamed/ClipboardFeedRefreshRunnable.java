/*
 * When run, pushes the system manager's current clipboard feeds and its history-limit flag into
 * the fragment shown under the clipboard tab.
 */
package unnamed;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.MainActivity;

public final class ClipboardFeedRefreshRunnable implements Runnable
{
    final MainActivity activity;

    public ClipboardFeedRefreshRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        final ClipboardFragment fragment = (ClipboardFragment) MainActivity.findTabFragment(activity, MainActivity.getClipboardTabTitle());
        // If no fragment is found for the clipboard tab title, the run does nothing.
        if (fragment != null)
        {
            fragment.setFeedList(MainActivity.getSystemManager(activity).getClipboardFeeds(), MainActivity.getSystemManager(activity).onShallHistoryBeLimited());
        }
    }
}
