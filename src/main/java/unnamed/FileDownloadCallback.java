package unnamed;

import android.util.Log;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.fenratix.pasteasy.core.filecontroller.FileController;
import com.fenratix.pasteasy.core.filecontroller.FileTransferHttp;

import java.io.File;

/**
 * Turns download events into listener calls keyed by the group id taken from the request path.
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
        // Without a response there is no request path, so no group id can be found and the
        // listener is not called; the failure is only logged.
        if (paramAsyncHttpResponse == null)
        {
            Log.e("FileTransferHttp", "download file error on completed");
            if (paramException != null)
                Log.e("FileTransferHttp", "download error: " + paramException.getMessage());
        }
        else
        {
            // The group id comes from the request URI path, so errors and successes reach the
            // listener under the same key as progress.
            String str2 = FileTransferHttp.getGroupIdFromPath(paramAsyncHttpResponse.getRequest().getUri().getPath());
            if (paramException != null)
            {
                FileTransferHttp.getListener(this.transferHttp).onDownloadError(str2, paramException.getLocalizedMessage());
            }
            else
            {
                FileTransferHttp.getListener(this.transferHttp).onDownloaded(str2, paramFile);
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
        // The path gives both the group id and the file name, which is the part after the last
        // FILE_SEPARATOR.
        String str1 = paramAsyncHttpResponse.getRequest().getUri().getPath();
        String str2 = FileTransferHttp.getGroupIdFromPath(str1);
        FileTransferHttp.getListener(this.transferHttp).onDownloadProgress(str2, str1.substring(str1.lastIndexOf(FileController.FILE_SEPARATOR) + 1), paramInt1, paramInt2, paramInt3);
    }
}
