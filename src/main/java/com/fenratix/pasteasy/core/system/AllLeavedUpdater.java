/*
 * Runnable that calls onAllLeaved on each listener of the list it was built with, in list order,
 * every time run is called.
 */
package com.fenratix.pasteasy.core.system;

import java.util.List;

public class AllLeavedUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;

    @Override
    public void run() {
        for (SystemStatusListenerAdapter listener : this.listeners) {
            listener.onAllLeaved();
        }
    }

    protected AllLeavedUpdater(List<SystemStatusListenerAdapter> listeners) {
        this.listeners = listeners;
    }

}
