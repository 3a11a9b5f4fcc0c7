/*
 * Runnable that passes a device name to every listener's onJoined, once per listener, in the order
 * of the list it was given.
 */
package com.fenratix.pasteasy.core.system;

import java.util.List;

public class JoinedUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final String deviceName;

    @Override
    public void run() {
        for(final SystemStatusListenerAdapter listener : listeners) {
            listener.onJoined(deviceName);
        }
    }

    protected JoinedUpdater(final List<SystemStatusListenerAdapter> listenerList,
                            final String deviceName) {
        listeners = listenerList;
        this.deviceName = deviceName;
    }
}
