/*
 * Runnable that tells every listener in its list that serving a file session failed, passing the
 * session, the error message and the session's notification ID.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.filecontroller.FileSessionServer;

import java.util.List;

public class FileServeErrorUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final FileSessionServer session;
    private final String errorMessage;

    @Override
    public void run() {
        for(final SystemStatusListenerAdapter listener : listeners) {
            // The notification ID is read from the session at run time, not when the updater is
            // built.
            listener.onFileServeError(session, errorMessage, session.getNotificationId());
        }
    }

    protected FileServeErrorUpdater(final List<SystemStatusListenerAdapter> listenerList,
                                    final FileSessionServer session,
                                    final String errorMessage) {
        listeners = listenerList;
        this.session = session;
        this.errorMessage = errorMessage;
    }
}
