/*
 * Runnable that calls onDiscoverTimeout on each listener in list order; it carries no data beyond
 * the listener list captured at construction.
 */
package com.fenratix.pasteasy.core.system;

import java.util.List;

public class DiscoverTimeoutUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;

    @Override
    public void run() {
        for (SystemStatusListenerAdapter listener : this.listeners) {
            listener.onDiscoverTimeout();
        }
    }

    protected DiscoverTimeoutUpdater(List<SystemStatusListenerAdapter> listeners) {
        this.listeners = listeners;
    }

}
