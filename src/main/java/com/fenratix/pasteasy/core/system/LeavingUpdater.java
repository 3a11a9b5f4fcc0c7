/*
 * Runnable with no payload that calls onLeaving on every listener in its list, in list order, each
 * time it runs.
 */
package com.fenratix.pasteasy.core.system;

import java.util.List;

public class LeavingUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;

    @Override
    public void run() {
        for(final SystemStatusListenerAdapter listener : listeners) {
            listener.onLeaving();
        }
    }

    protected LeavingUpdater(final List<SystemStatusListenerAdapter> listenerList) {
        listeners = listenerList;
    }
}
