package unnamed;

import android.util.Log;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.fenratix.pasteasy.core.filecontroller.FileController;
import com.fenratix.pasteasy.core.filecontroller.FileTransferHttp;

import java.io.File;

/**
 * Turns download events into listener calls keyed by the session id taken from the request path.
 */
public final class FileDownloadCallback extends AsyncHttpClient.FileCallback
{
    final FileTransferHttp transferHttp;

    public FileDownloadCallback(FileTransferHttp transferHttp)
    {
        this.transferHttp = transferHttp;
    }

    public void onCompleted(Exception e, AsyncHttpResponse response, File file)
    {
        // Without a response there is no request path, so no session id can be found and the
        // listener is not called; the failure is only logged.
        if (response == null)
        {
            Log.e("FileTransferHttp", "download file error on completed");
            if (e != null)
                Log.e("FileTransferHttp", "download error: " + e.getMessage());
        }
        else
        {
            // The session id comes from the request URI path, so errors and successes reach the
            // listener under the same key as progress.
            String sessionId = FileTransferHttp.getSessionIdFromPath(response.getRequest().getUri().getPath());
            if (e != null)
            {
                FileTransferHttp.getListener(this.transferHttp).onDownloadError(sessionId, e.getLocalizedMessage());
            }
            else
            {
                FileTransferHttp.getListener(this.transferHttp).onDownloaded(sessionId, file);
            }
        }
    }

    public void onConnect(AsyncHttpResponse response)
    {
        if (response == null)
            Log.e("FileTransferHttp", "download file error on connect");
    }

    // The served client reports (bytes so far, content length); hand them on as (percent, length, so far).
    @Override
    public void onProgress(AsyncHttpResponse response, int downloaded, int total)
    {
        onProgress(response, total > 0 ? (int) (100L * downloaded / total) : 0, total, downloaded);
    }

    public void onProgress(AsyncHttpResponse response, int percent, int total, int downloaded)
    {
        // The path gives both the session id and the file name, which is the part after the last
        // FILE_SEPARATOR.
        String path = response.getRequest().getUri().getPath();
        String sessionId = FileTransferHttp.getSessionIdFromPath(path);
        FileTransferHttp.getListener(this.transferHttp).onDownloadProgress(sessionId, path.substring(path.lastIndexOf(FileController.FILE_SEPARATOR) + 1), percent, total, downloaded);
    }
}
