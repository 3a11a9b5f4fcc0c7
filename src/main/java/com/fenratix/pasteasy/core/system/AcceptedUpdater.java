/*
 * Runnable that calls onAccepted with the device key captured at construction on each listener in
 * the given list, in list order. The list is kept by reference, not copied.
 */
package com.fenratix.pasteasy.core.system;

import java.util.List;

public class AcceptedUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final String deviceKey;

    @Override
    public void run() {
        for (SystemStatusListenerAdapter listener : this.listeners) {
            listener.onAccepted(deviceKey);
        }
    }

    protected AcceptedUpdater(List<SystemStatusListenerAdapter> listeners, String deviceKey) {
        this.listeners = listeners;
        this.deviceKey = deviceKey;
    }

}
