/*
 * Callbacks for file serving and downloading. Server-side events take a FileSessionServer, and
 * client-side events take a FileSessionClient.
 */
package com.fenratix.pasteasy.core.filecontroller;

import java.io.File;

public interface OnFileStatusListener
{
    void onFileServeReady(FileSessionServer session);
    void onFileServeProgress(FileSessionServer session);
    void onFileServeError(FileSessionServer session, String sourceId);
    void onFileServedCompleted(FileSessionServer session);

    void onFileIndexDownloaded(FileSessionClient session, File file);
    void onFileDownloadProgress(FileSessionClient session, int progress, int total);
    void onMultipleFileServeProgress(FileSessionServer session, File file);
    void onMultipleFileDownloadProgress(FileSessionClient session, File file);
    void onFileDownloaded(FileSessionClient session, File file);
    void onFileDownloadedCompleted(FileSessionClient session);
    void onFileDownloadError(FileSessionClient session, String fileName);
    void onFileTransferTerminated();
    /**
     * Unlike the other members, this one is a query: the implementer returns a boolean answer
     * instead of just receiving an event.
     */
    boolean onEnquireStarterPackPurchased();
}
