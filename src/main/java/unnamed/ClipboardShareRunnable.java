/*
 * Opens the activity's share menu sheet for one clipboard cache entry. It picks the share intent
 * the system manager builds from the cache's type and shows the sheet in the fragment container.
 */
package unnamed;

import com.fenratix.pasteasy.MainActivity;
import com.fenratix.pasteasy.core.clipboard.CacheType;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

public final class ClipboardShareRunnable implements Runnable {
    final MainActivity activity;
    final ClipboardCache cache;

    public ClipboardShareRunnable(MainActivity activity, ClipboardCache cache) {
        this.activity = activity;
        this.cache = cache;
    }

    public final void run() {
        CacheType cacheType = this.cache.getType();
        // TEXT_CACHE and TEXT_FILE_CACHE get a text share intent, while FILE_SERVE_CACHE and
        // IMAGE_FILE_DOWNLOAD_CACHE get a multiple-files intent. Any other cache type matches no
        // case, and no sheet is shown.
        switch (cacheType) {
            case TEXT_CACHE:
            case TEXT_FILE_CACHE:
                MainActivity.getShareMenuSheet(this.activity).show(MainActivity.getFragmentContainer(this.activity), MainActivity.getSystemManager(this.activity).getTextShareIntent(this.cache), this.activity);
                return;
            case FILE_SERVE_CACHE:
            case IMAGE_FILE_DOWNLOAD_CACHE:
                MainActivity.getShareMenuSheet(this.activity).show(MainActivity.getFragmentContainer(this.activity), MainActivity.getSystemManager(this.activity).getMultipleFilesShareIntent(this.cache), this.activity);
                return;
        }
    }
}
