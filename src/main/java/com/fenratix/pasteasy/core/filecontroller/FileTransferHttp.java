/*
 * Moves session files over HTTP with the AndroidAsync library. initialize opens one server, and
 * serve then registers a GET route for each file name of a server session. download fetches each
 * file of a client session into its local path. terminate stops the server and clears the
 * listener, so initialize has to run before serve and getLocalPort. getSessionIdFromPath pulls the
 * session id out of a requested path.
 */
package com.fenratix.pasteasy.core.filecontroller;

import android.content.Context;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpClient.FileCallback;
import com.koushikdutta.async.http.server.AsyncHttpServer;

import java.util.Iterator;

import unnamed.FileDownloadCallback;
import unnamed.ServeRequestCallback;

public class FileTransferHttp extends FileTransfer
{
    private final Context context;
    private OnTransferStatusListener listener;
    private int port;
    private AsyncHttpServer server;
    private AsyncServerSocket serverSocket;
    private FileCallback fileCallback;

    /**
     * Returns the listener given at construction, or null once terminate has run.
     */
    public static OnTransferStatusListener getListener(FileTransferHttp http) {
        return http.listener;
    }

    /**
     * For "/g/s/name" the tokens are g, s, name, so index 1 gives the session s. Fewer than three
     * segments gives null, as does a null input.
     */
    public static String getSessionIdFromPath(String requestedUri)
    {
        String sessionId = null;

        if (null != requestedUri)
        {            
            String apiPath = requestedUri;
            // Removes one leading separator so that the split does not start with an empty token.
            // Without it, "/g/s/name" would give "", g, s, name, and index 1 would be the group.
            if (apiPath.startsWith(FileController.FILE_SEPARATOR))
            {
                apiPath = apiPath.substring(1, apiPath.length());
            }

            String[] pathTokens = apiPath.split(FileController.FILE_SEPARATOR);

            // Here is how the REST API should look like:
            // /[SESSION_GROUP_ID]/[SESSION_ID]/[FILENAME]
            //
            if (pathTokens.length >= 3)
            {
                sessionId = pathTokens[1];
            }
        }

        return sessionId;
    }

    protected FileTransferHttp(Context context, OnTransferStatusListener listener)
    {
        // This single FileDownloadCallback is shared by every download this instance starts.
        this.fileCallback = new FileDownloadCallback(this);
        this.context = context;
        this.listener = listener;
        this.port = 0;
    }

    @Override
    protected String scheme()
    {
        return "http";
    }

    @Override
    protected void initialize(int port)
    {
        this.port = port;
        // The server is built only once. A later call with another port updates the field but
        // leaves the socket already listening.
        if (null == this.server)
        {
            this.server = new AsyncHttpServer();
            this.serverSocket = this.server.listen(this.port);
        }
    }

    @Override
    protected void serve(FileSessionServer fileSession)
    {
        String requestedUri = FileController.FILE_SEPARATOR
                + fileSession.getGroupId()
                + FileController.FILE_SEPARATOR
                + fileSession.getId()
                + FileController.FILE_SEPARATOR;

        // For a FileSessionServer this set also contains index.json, so the index gets a route of
        // its own.
        Iterator<String> fileNameIterator = fileSession.getFileNameList().iterator();
        while (fileNameIterator.hasNext())
        {
            // For group g, session s and file a.jpg this gives "/g/s/a.jpg".
            String endPoint = requestedUri + fileNameIterator.next();

            // Here is how the REST API should look like:
            // /[GROUP_ID]/[SESSION_ID]/[FILENAME]
            //
            this.server.get(endPoint, new ServeRequestCallback(this));
        }
    }

    @Override
    protected int getLocalPort()
    {
        return this.serverSocket.getLocalPort();
    }

    @Override
    protected void download(FileSessionClient fileSession)
    {
        // The URL prefix is built the same way the server's served URL is built: base URL, group
        // id, session id, each separated.
        String base = fileSession.getBaseUrl()
                + FileController.FILE_SEPARATOR
                + fileSession.getGroupId()
                + FileController.FILE_SEPARATOR
                + fileSession.getId()
                + FileController.FILE_SEPARATOR;

        Iterator<String> fileNameIterator = fileSession.getFileNameList().iterator();
        while (fileNameIterator.hasNext())
        {
            String fileName = fileNameIterator.next();
            String fileUrl = base + fileName;
            String filePath = fileSession.getFilePath(fileName);
            // Each request starts without waiting for the one before, so all files of the session
            // download at the same time.
            AsyncHttpClient.getDefaultInstance().getFile(fileUrl, filePath, this.fileCallback);
        }
    }

    @Override
    protected void terminate()
    {
        if (null != this.server)
        {
            // Setting the server to null lets a later initialize create and listen on a new one.
            this.server.stop();
            this.server = null;
        }

        // Also stops the library's default AsyncServer.
        AsyncServer.getDefault().stop();
        this.listener = null;
    }
}
