package unnamed;

import com.koushikdutta.async.callback.CompletedCallback;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;
import com.fenratix.pasteasy.core.filecontroller.FileController;
import com.fenratix.pasteasy.core.filecontroller.FileSessionServer;

import java.io.File;

/**
 * Reports serving progress for one clipboard entry; the fields identify which file, session and
 * cache entry each callback updates.
 */
public final class FileServeCallback implements CompletedCallback {
    final FileController controller;
    final String serveName;
    final FileSessionServer server;
    final File file;
    final ClipboardCache cache;
    final String clipId;

    public FileServeCallback(
            FileController paramFileController, String paramString, FileSessionServer paramFileSessionServer, File paramFile, ClipboardCache paramClipboardCache, String paramString1)
    {
        this.controller = paramFileController;
        this.serveName = paramString;
        this.server = paramFileSessionServer;
        this.file = paramFile;
        this.cache = paramClipboardCache;
        this.clipId = paramString1;
    }

    /**
     * Completion is passed on whether or not an exception occurred, so the listener hears about a
     * finished file even when serving failed.
     */
    public void onCompleted(Exception paramException)
    {
        new StringBuilder("Serving onCompleted: ").append(this.serveName);
        FileController.getStatusListener(this.controller).onMultipleFileServeProgress(this.server, this.file);
    }

    public void onProgress(long paramLong1, long paramLong2, long paramLong3)
    {
        // Progress is only published once some bytes have gone out.
        if (paramLong3 > 0L)
        {
            // Percentage of bytes sent so far, e.g. 250 of 1000 gives 25.0.
            float f = 100.0F * (float)paramLong3 / (float)paramLong2;
            // The clip may already have left the cache, so the progress update is skipped for it
            // while the listener is still told.
            ClipboardData localClipboardData = this.cache.getData(this.clipId);
            if (localClipboardData != null)
                localClipboardData.setProgress(f);
            FileController.getStatusListener(this.controller).onFileServeProgress(this.server);
        }
    }
}
