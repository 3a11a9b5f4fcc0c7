/*
 * Runnable that passes one ConnectionError to every listener's onJoinError, in list order. The
 * listener list is held by reference, so run iterates whatever it contains at the moment it
 * executes.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.utility.ConnectionError;

import java.util.List;

public class JoinErrorUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final SystemManager manager;
    private final ConnectionError error;

    @Override
    public void run() {
        for(final SystemStatusListenerAdapter listener : listeners) {
            listener.onJoinError(error);
        }
    }

    protected JoinErrorUpdater(final List<SystemStatusListenerAdapter> listenerList,
                               final SystemManager manager, final ConnectionError error) {
        listeners = listenerList;
        this.manager = manager;
        this.error = error;
    }
}
