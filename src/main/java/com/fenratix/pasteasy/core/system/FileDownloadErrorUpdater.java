/*
 * Runnable that reports an error string for a session to each listener through
 * onFileDownloadError. It passes the session and its notification id, and reads the id from the
 * session for each listener while run executes.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.filecontroller.FileSessionClient;

import java.util.List;

public class FileDownloadErrorUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final FileSessionClient session;
    private final String error;

    @Override
    public void run() {
        for (SystemStatusListenerAdapter listener : this.listeners) {
            listener.onFileDownloadError(session, error, session.getNotificationId());
        }
    }

    protected FileDownloadErrorUpdater(List<SystemStatusListenerAdapter> listeners,
            FileSessionClient session, String error) {
        this.listeners = listeners;
        this.session = session;
        this.error = error;
    }

}
