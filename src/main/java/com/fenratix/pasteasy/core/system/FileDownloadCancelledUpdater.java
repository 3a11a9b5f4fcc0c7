/*
 * Runnable that tells each listener, through onFileDownloadCancelled, that a download was
 * cancelled. It passes the session's ClipboardCache and notification id rather than the session
 * itself, and reads both from the session again for each listener while run executes.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.filecontroller.FileSessionClient;

import java.util.List;

public class FileDownloadCancelledUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final FileSessionClient session;

    @Override
    public void run() {
        for (SystemStatusListenerAdapter listener : this.listeners) {
            listener.onFileDownloadCancelled(session.getClipboardCache(),
                    session.getNotificationId());
        }
    }

    protected FileDownloadCancelledUpdater(List<SystemStatusListenerAdapter> listeners,
            FileSessionClient session) {
        this.listeners = listeners;
        this.session = session;
    }

}
