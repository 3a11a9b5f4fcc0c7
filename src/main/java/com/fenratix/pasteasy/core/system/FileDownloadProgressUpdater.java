/*
 * Runnable that reports to each listener how many bytes of a session's download have arrived and
 * the total, plus the session's notification id. The counts are fixed ints set at construction, so
 * each updater is a snapshot of one moment: for example, 512 of 2048 gives 25 percent to a
 * listener that divides them.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.filecontroller.FileSessionClient;

import java.util.List;

public class FileDownloadProgressUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final FileSessionClient session;
    private final int downloadedBytes;
    private final int totalBytes;

    @Override
    public void run() {
        for (SystemStatusListenerAdapter listener : this.listeners) {
            listener.onFileDownloadProgress(session, downloadedBytes, totalBytes,
                    session.getNotificationId());
        }
    }

    protected FileDownloadProgressUpdater(List<SystemStatusListenerAdapter> listeners,
            FileSessionClient session, int downloadedBytes, int totalBytes) {
        this.listeners = listeners;
        this.session = session;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

}
