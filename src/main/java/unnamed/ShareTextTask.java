/*
 * Runnable that builds a text share intent for a ClipboardCache through the system manager and
 * shows it in the activity's share menu sheet.
 */
package unnamed;

import android.content.Intent;

import com.fenratix.pasteasy.MainActivity;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

public final class ShareTextTask implements Runnable {

    final MainActivity activity;
    final ClipboardCache cache;

    public ShareTextTask(MainActivity activity, ClipboardCache cache) {
        this.activity = activity;
        this.cache = cache;
    }

    @Override
    public final void run() {
        Intent intent = MainActivity.getSystemManager(activity).getTextShareIntent(cache);
        // Same display call as ShareFileTask; only the way the intent is built differs.
        MainActivity.getShareMenuSheet(activity).show(
                MainActivity.getFragmentContainer(activity), intent, activity);
    }
}
