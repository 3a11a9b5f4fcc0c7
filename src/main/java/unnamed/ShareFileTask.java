/*
 * Runnable that asks the system manager for a share intent for one file of a ClipboardCache and
 * shows it in the activity's share menu sheet.
 */
package unnamed;

import android.content.Intent;

import com.fenratix.pasteasy.MainActivity;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

public final class ShareFileTask implements Runnable {

    final MainActivity activity;
    final ClipboardCache cache;
    /**
     * Selects which file of the cache is shared, and is passed unchanged to
     * getSingleFileShareIntent.
     */
    final int fileNumber;

    public ShareFileTask(MainActivity activity, ClipboardCache cache, int fileNumber) {
        this.activity = activity;
        this.cache = cache;
        this.fileNumber = fileNumber;
    }

    @Override
    public final void run() {
        Intent intent = MainActivity.getSystemManager(activity)
                .getSingleFileShareIntent(cache, fileNumber);
        // The sheet is shown inside the activity's fragment container, with the activity as the
        // last argument.
        MainActivity.getShareMenuSheet(activity).show(MainActivity.getFragmentContainer(activity),
                intent, activity);
    }
}
