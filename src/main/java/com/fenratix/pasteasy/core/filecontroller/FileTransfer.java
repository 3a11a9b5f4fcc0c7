package com.fenratix.pasteasy.core.filecontroller;

import java.io.File;
import java.util.Map;

/**
 * Transport base: a subclass picks the scheme, binds a port, serves server sessions, downloads
 * client sessions and shuts down.
 */
public abstract class FileTransfer
{
    protected static final String REQUEST = "filetransfer.request";
    /**
     * The two strings differ in the case of "T"; any code matching them must use the exact
     * spelling.
     */
    protected static final String RESPONSE = "fileTransfer.response";

    protected abstract String scheme();
    /**
     * A port of 0 is passed on to the listener as is; getLocalPort reports the bound port.
     */
    protected abstract void initialize(int port);
    protected abstract void serve(FileSessionServer fileSession);
    protected abstract int getLocalPort();
    protected abstract void download(FileSessionClient fileSession);
    protected abstract void terminate();

    public FileTransfer() {};

    /**
     * Listener for HTTP server and client.
     */
    public interface OnTransferStatusListener
    {
        /**
         * Handler to support serve request.
         * @param sessionId The session ID to be served.
         * @param request Request parameter.
         */
        void onServeRequest(String sessionId, Map<String, Object>  request);

        /**
         * Handler to indicate the serving has failed.
         * @param sessionId The session ID served.
         * @param remoteSourceId Remote source ID.
         */
        void onServeError(String sessionId, String remoteSourceId);

        /**
         * Handler to report the download progress.
         * @param sessionId The session ID being downloaded.
         * @param remoteSourceId Remote source ID.
         */
        void onDownloadProgress(String sessionId, String remoteSourceId, int progress, int total, int numberOfFiles);

        /**
         * Handler to indicate the download has successfully done.
         * @param sessionId The session ID downloaded.
         * @param file File instance.
         */
        void onDownloaded(String sessionId, File file);

        /**
         * Handler to indicate the download has failed.
         * @param sessionId The session ID being downloaded.
         * @param remoteSourceId Remote source ID.
         */
        void onDownloadError(String sessionId, String remoteSourceId);
    }
}
