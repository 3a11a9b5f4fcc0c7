/*
 * When run, scrolls the clipboard tab's list back to the top by looking up that tab's fragment
 * through MainActivity.
 */
package unnamed;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.MainActivity;

public final class ClipboardScrollToTopRunnable implements Runnable
{
    final MainActivity activity;

    public ClipboardScrollToTopRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        final ClipboardFragment fragment = (ClipboardFragment) MainActivity.findTabFragment(activity, MainActivity.getClipboardTabTitle());
        // If no fragment is registered under the clipboard tab title, nothing happens.
        if (fragment != null)
        {
            fragment.scrollToTop();
        }
    }
}
