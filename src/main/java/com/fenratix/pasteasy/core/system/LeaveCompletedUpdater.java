/*
 * Runnable with no payload that calls onLeaveCompleted on every listener in the list it was given,
 * in list order.
 */
package com.fenratix.pasteasy.core.system;

import java.util.List;

public class LeaveCompletedUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;

    @Override
    public void run() {
        for(final SystemStatusListenerAdapter listener : listeners) {
            listener.onLeaveCompleted();
        }
    }

    protected LeaveCompletedUpdater(final List<SystemStatusListenerAdapter> listenerList) {
        listeners = listenerList;
    }
}
