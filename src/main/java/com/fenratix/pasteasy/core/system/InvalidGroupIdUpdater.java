/*
 * Runnable that hands one rejected group ID string to every listener's onInvalidGroupID, in the
 * order of the list it was given.
 */
package com.fenratix.pasteasy.core.system;

import java.util.List;

public class InvalidGroupIdUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final String groupId;

    @Override
    public void run() {
        for(final SystemStatusListenerAdapter listener : listeners) {
            listener.onInvalidGroupID(groupId);
        }
    }

    protected InvalidGroupIdUpdater(final List<SystemStatusListenerAdapter> listenerList,
                                    final String groupId) {
        listeners = listenerList;
        this.groupId = groupId;
    }
}
