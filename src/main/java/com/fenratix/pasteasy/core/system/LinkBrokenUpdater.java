/*
 * Runnable with no payload that calls onLinkBroken on every listener in its list, in list order,
 * each time run executes.
 */
package com.fenratix.pasteasy.core.system;

import java.util.List;

public class LinkBrokenUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;

    @Override
    public void run() {
        for(final SystemStatusListenerAdapter listener : listeners) {
            listener.onLinkBroken();
        }
    }

    protected LinkBrokenUpdater(final List<SystemStatusListenerAdapter> listenerList) {
        listeners = listenerList;
    }
}
