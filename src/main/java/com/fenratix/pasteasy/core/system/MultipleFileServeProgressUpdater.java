/*
 * Runnable that reports multi-file serve progress for a session to every listener, passing served
 * and total counts fixed at construction plus the session's notification ID.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.filecontroller.FileSessionServer;

import java.util.List;

public class MultipleFileServeProgressUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final FileSessionServer session;
    private final int servedFiles;
    private final int totalFiles;

    @Override
    public void run() {
        for(final SystemStatusListenerAdapter listener : listeners) {
            // Unlike the download updater, the counts are snapshots from construction, so a late
            // run still reports, for example, 3 of 10 even if more files have been served since.
            listener.onMultipleFileServeProgress(session,
                    servedFiles, totalFiles,session.getNotificationId());
        }
    }

    protected MultipleFileServeProgressUpdater(final List<SystemStatusListenerAdapter> listenerList,
                                               final FileSessionServer session,
                                               final int servedFiles,
                                               final int totalFiles) {
        listeners = listenerList;
        this.session = session;
        this.servedFiles = servedFiles;
        this.totalFiles = totalFiles;
    }
}
