/*
 * Runnable that reports serve progress for a file session to every listener in its list, in list
 * order.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.filecontroller.FileSessionServer;

import java.util.List;

public class FileServeProgressUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final FileSessionServer session;

    @Override
    public void run() {
        for(final SystemStatusListenerAdapter listener : listeners) {
            // No progress figures are captured here; only the session and its notification ID,
            // read when run executes, are passed.
            listener.onFileServeProgress(session, session.getNotificationId());
        }
    }

    protected FileServeProgressUpdater(final List<SystemStatusListenerAdapter> listenerList,
                                       final FileSessionServer session) {
        listeners = listenerList;
        this.session = session;
    }
}
