package unnamed;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.fenratix.pasteasy.core.filecontroller.FileTransferHttp;

import java.util.HashMap;

/**
 * Forwards each incoming file request to the listener with the request and response packed into a
 * map.
 */
public final class ServeRequestCallback
    implements HttpServerRequestCallback
{
    final FileTransferHttp transferHttp;

    public ServeRequestCallback(FileTransferHttp paramFileTransferHttp)
    {
        this.transferHttp = paramFileTransferHttp;
    }

    public void onRequest(AsyncHttpServerRequest paramAsyncHttpServerRequest, AsyncHttpServerResponse paramAsyncHttpServerResponse)
    {
        String sessionId = FileTransferHttp.getSessionIdFromPath(paramAsyncHttpServerRequest.getPath());
        HashMap localHashMap = new HashMap();
        // The two keys differ in case ("filetransfer" and "fileTransfer"), so readers of this map
        // must use exactly these strings.
        localHashMap.put("filetransfer.request", paramAsyncHttpServerRequest);
        localHashMap.put("fileTransfer.response", paramAsyncHttpServerResponse);
        FileTransferHttp.getListener(this.transferHttp).onServeRequest(sessionId, localHashMap);
    }
}
