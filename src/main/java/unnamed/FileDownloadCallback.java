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

    public FileDownloadCallback(FileTransferHttp paramFileTransferHttp)
    {
        this.transferHttp = paramFileTransferHttp;
    }

    public void onCompleted(Exception paramException, AsyncHttpResponse paramAsyncHttpResponse, File paramFile)
    {
        // Without a response there is no request path, so no session id can be found and the
        // listener is not called; the failure is only logged.
        if (paramAsyncHttpResponse == null)
        {
            Log.e("FileTransferHttp", "download file error on completed");
            if (paramException != null)
                Log.e("FileTransferHttp", "download error: " + paramException.getMessage());
        }
        else
        {
            // The session id comes from the request URI path, so errors and successes reach the
            // listener under the same key as progress.
            String sessionId = FileTransferHttp.getSessionIdFromPath(paramAsyncHttpResponse.getRequest().getUri().getPath());
            if (paramException != null)
            {
                FileTransferHttp.getListener(this.transferHttp).onDownloadError(sessionId, paramException.getLocalizedMessage());
            }
            else
            {
                FileTransferHttp.getListener(this.transferHttp).onDownloaded(sessionId, paramFile);
            }
        }
    }

    public void onConnect(AsyncHttpResponse paramAsyncHttpResponse)
    {
        if (paramAsyncHttpResponse == null)
            Log.e("FileTransferHttp", "download file error on connect");
    }

    // The served client reports (bytes so far, content length); hand them on as (percent, length, so far).
    @Override
    public void onProgress(AsyncHttpResponse paramAsyncHttpResponse, int downloaded, int total)
    {
        onProgress(paramAsyncHttpResponse, total > 0 ? (int) (100L * downloaded / total) : 0, total, downloaded);
    }

    public void onProgress(AsyncHttpResponse paramAsyncHttpResponse, int paramInt1, int paramInt2, int paramInt3)
    {
        // The path gives both the session id and the file name, which is the part after the last
        // FILE_SEPARATOR.
        String path = paramAsyncHttpResponse.getRequest().getUri().getPath();
        String sessionId = FileTransferHttp.getSessionIdFromPath(path);
        FileTransferHttp.getListener(this.transferHttp).onDownloadProgress(sessionId, path.substring(path.lastIndexOf(FileController.FILE_SEPARATOR) + 1), paramInt1, paramInt2, paramInt3);
    }
}
