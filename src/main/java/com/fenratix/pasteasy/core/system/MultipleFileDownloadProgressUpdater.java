/*
 * Runnable that first passes a non-null folder's absolute path to Utils.createDownloadFiles, then
 * reports the session's downloaded and total file counts and notification ID to every listener.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.filecontroller.FileSessionClient;
import com.fenratix.pasteasy.core.utility.Utils;

import java.io.File;
import java.util.List;

public class MultipleFileDownloadProgressUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final FileSessionClient session;
    private final File folder;

    @Override
    public void run() {
        // A null folder skips the Utils call, but listeners are still notified.
        if(folder != null){
            Utils.createDownloadFiles(folder.getAbsolutePath());
        }
        for(final SystemStatusListenerAdapter listener : listeners) {
            // Counts are read from the session at run time, so a posted updater reports the
            // figures current when it executes.
            listener.onMultipleFileDownloadProgress(session,
                    session.getNumberOfDownloadedFiles(), session.getNumberOfTotalFiles(),
                    session.getNotificationId());
        }
    }

    protected MultipleFileDownloadProgressUpdater(final List<SystemStatusListenerAdapter> listenerList,
                                                  final FileSessionClient session, final File folder) {
        listeners = listenerList;
        this.session = session;
        this.folder = folder;
    }
}
