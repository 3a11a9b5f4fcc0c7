/*
 * Wraps the callback held by a FileTransferHttpRequest. Each download event first runs the base
 * FileCallback handling and then goes to the wrapped callback. The request is signalled finished
 * on completion, or already on connect when the response is null.
 */
package unnamed;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.fenratix.pasteasy.core.filecontroller.FileTransferHttpRequest;

import java.io.File;

public final class FileRequestCallback extends AsyncHttpClient.FileCallback
{
    final FileTransferHttpRequest request;

    public FileRequestCallback(FileTransferHttpRequest request)
    {
        this.request = request;
    }

    public void onCompleted(Exception e, AsyncHttpResponse response, File file)
    {
        // The wrapped callback runs before signalFinished, so its completion work is done by the
        // time the request counts as finished.
        FileTransferHttpRequest.getCallback(this.request).onCompleted(e, response, file);
        FileTransferHttpRequest.signalFinished(this.request);
    }

    public void onConnect(AsyncHttpResponse response)
    {
        super.onConnect(response);
        FileTransferHttpRequest.getCallback(this.request).onConnect(response);
        // A null response on connect ends the request here instead of at onCompleted.
        if (response == null)
            FileTransferHttpRequest.signalFinished(this.request);
    }

    public void onProgress(AsyncHttpResponse response, int downloaded, int total)
    {
        super.onProgress(response, downloaded, total);
        FileTransferHttpRequest.getCallback(this.request).onProgress(response, downloaded, total);
    }
}
