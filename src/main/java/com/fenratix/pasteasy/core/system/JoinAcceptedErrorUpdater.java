/*
 * Runnable that passes one ConnectionError to every listener's onJoinAcceptedError, in the order
 * of the list it was given. The list is held by reference, so run sees its contents at that time.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.utility.ConnectionError;

import java.util.List;

public class JoinAcceptedErrorUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final ConnectionError error;

    @Override
    public void run() {
        for(final SystemStatusListenerAdapter listener : listeners) {
            listener.onJoinAcceptedError(error);
        }
    }

    protected JoinAcceptedErrorUpdater(final List<SystemStatusListenerAdapter> listenerList,
                                       final ConnectionError error) {
        listeners = listenerList;
        this.error = error;
    }
}
