/*
 * Runnable that tells every listener in its list that a file session finished serving, passing the
 * session and its notification ID.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.filecontroller.FileSessionServer;

import java.util.List;

public class FileServedCompletedUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final FileSessionServer session;

    @Override
    public void run() {
        for(final SystemStatusListenerAdapter listener : listeners) {
            // The notification ID is fetched from the session once per listener call, at run time.
            listener.onFileServedCompleted(session, session.getNotificationId());
        }
    }

    protected FileServedCompletedUpdater(final List<SystemStatusListenerAdapter> listenerList,
                                         final FileSessionServer session) {
        listeners = listenerList;
        this.session = session;
    }
}
