/*
 * Runnable that passes a device name to every listener's onLeaveRequested, in the order of the
 * list it has held by reference since construction.
 */
package com.fenratix.pasteasy.core.system;

import java.util.List;

public class LeaveRequestedUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final String deviceName;

    @Override
    public void run() {
        for(final SystemStatusListenerAdapter listener : listeners) {
            listener.onLeaveRequested(deviceName);
        }
    }

    protected LeaveRequestedUpdater(final List<SystemStatusListenerAdapter> listenerList,
                                    final String deviceName) {
        listeners = listenerList;
        this.deviceName = deviceName;
    }
}
