/*
 * Runnable that passes a device name to every listener's onKicked, once per listener, following
 * the list's order when run executes.
 */
package com.fenratix.pasteasy.core.system;

import java.util.List;

public class KickedUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final String deviceName;

    @Override
    public void run() {
        for(final SystemStatusListenerAdapter listener : listeners) {
            listener.onKicked(deviceName);
        }
    }

    protected KickedUpdater(final List<SystemStatusListenerAdapter> listenerList,
                            final String deviceName) {
        listeners = listenerList;
        this.deviceName = deviceName;
    }
}
