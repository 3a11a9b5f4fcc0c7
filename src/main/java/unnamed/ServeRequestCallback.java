/*
 * Passes every incoming HTTP request on the file server, together with its response, to the
 * FileTransferHttp listener, keyed by the session id parsed from the request path.
 */
package unnamed;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.fenratix.pasteasy.core.filecontroller.FileTransferHttp;

import java.util.HashMap;

public final class ServeRequestCallback
    implements HttpServerRequestCallback
{
    final FileTransferHttp transferHttp;

    public ServeRequestCallback(FileTransferHttp transferHttp)
    {
        this.transferHttp = transferHttp;
    }

    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response)
    {
        String sessionId = FileTransferHttp.getSessionIdFromPath(request.getPath());
        // The key spellings differ in case ("filetransfer" and "fileTransfer"), and the listener
        // has to read them exactly as written.
        HashMap requestMap = new HashMap();
        requestMap.put("filetransfer.request", request);
        requestMap.put("fileTransfer.response", response);
        FileTransferHttp.getListener(this.transferHttp).onServeRequest(sessionId, requestMap);
    }
}
