/*
 * Runnable that hands the FileSessionClient itself to onFileDownloadCompleted on each listener, in
 * list order. Listeners read from it whatever session data they need.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.filecontroller.FileSessionClient;

import java.util.List;

public class FileDownloadCompletedUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final FileSessionClient session;

    @Override
    public void run() {
        for (SystemStatusListenerAdapter listener : this.listeners) {
            listener.onFileDownloadCompleted(session);
        }
    }

    protected FileDownloadCompletedUpdater(List<SystemStatusListenerAdapter> listeners,
            FileSessionClient session) {
        this.listeners = listeners;
        this.session = session;
    }

}
