/*
 * Reports the progress of serving one file. Each progress update writes a percentage into the
 * cached clipboard entry for clipId and notifies the controller's status listener. Completion
 * passes the server and the file to the listener's onMultipleFileServeProgress.
 */
package unnamed;

import com.koushikdutta.async.callback.CompletedCallback;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;
import com.fenratix.pasteasy.core.filecontroller.FileController;
import com.fenratix.pasteasy.core.filecontroller.FileSessionServer;

import java.io.File;

public final class FileServeCallback implements CompletedCallback {
    final FileController controller;
    final String serveName;
    final FileSessionServer server;
    final File file;
    final ClipboardCache cache;
    final String clipId;

    public FileServeCallback(
            FileController controller, String serveName, FileSessionServer server, File file, ClipboardCache cache, String clipId)
    {
        this.controller = controller;
        this.serveName = serveName;
        this.server = server;
        this.file = file;
        this.cache = cache;
        this.clipId = clipId;
    }

    public void onCompleted(Exception e)
    {
        new StringBuilder("Serving onCompleted: ").append(this.serveName);
        // The same report is made whether or not e is set.
        FileController.getStatusListener(this.controller).onMultipleFileServeProgress(this.server, this.file);
    }

    public void onProgress(long count, long total, long sent)
    {
        // Nothing is reported until at least one byte has been sent.
        if (sent > 0L)
        {
            // Percentage of total already sent; for example, 512 sent of 2048 gives 25.0.
            float percent = 100.0F * (float)sent / (float)total;
            ClipboardData data = this.cache.getData(this.clipId);
            // If the clip is no longer in the cache, only the listener is notified.
            if (data != null)
                data.setProgress(percent);
            FileController.getStatusListener(this.controller).onFileServeProgress(this.server);
        }
    }
}
