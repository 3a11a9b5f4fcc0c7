package unnamed;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.fenratix.pasteasy.core.filecontroller.FileTransferHttpRequest;

import java.io.File;

/**
 * Wraps the caller's callback so that the request is marked finished once it ends.
 */
public final class FileRequestCallback extends AsyncHttpClient.FileCallback
{
    final FileTransferHttpRequest request;

    public FileRequestCallback(FileTransferHttpRequest paramFileTransferHttpRequest)
    {
        this.request = paramFileTransferHttpRequest;
    }

    public void onCompleted(Exception paramException, AsyncHttpResponse paramAsyncHttpResponse, File paramFile)
    {
        // The wrapped callback runs before signalFinished, so it has seen the result by the time
        // anything waiting on the request resumes.
        FileTransferHttpRequest.getCallback(this.request).onCompleted(paramException, paramAsyncHttpResponse, paramFile);
        FileTransferHttpRequest.signalFinished(this.request);
    }

    public void onConnect(AsyncHttpResponse paramAsyncHttpResponse)
    {
        super.onConnect(paramAsyncHttpResponse);
        FileTransferHttpRequest.getCallback(this.request).onConnect(paramAsyncHttpResponse);
        // A null response means the connection failed and onCompleted may not follow, so the
        // request is finished here.
        if (paramAsyncHttpResponse == null)
            FileTransferHttpRequest.signalFinished(this.request);
    }

    public void onProgress(AsyncHttpResponse paramAsyncHttpResponse, int paramInt1, int paramInt2)
    {
        super.onProgress(paramAsyncHttpResponse, paramInt1, paramInt2);
        FileTransferHttpRequest.getCallback(this.request).onProgress(paramAsyncHttpResponse, paramInt1, paramInt2);
    }
}
