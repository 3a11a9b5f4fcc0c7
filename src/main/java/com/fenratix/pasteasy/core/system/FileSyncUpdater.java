/*
 * Runnable that passes one clipboard cache to every listener's onFileSync, in the order of the
 * list it was given. The list is held by reference, so run iterates whatever it contains when it
 * executes.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

import java.util.List;

public class FileSyncUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final ClipboardCache clipboardCache;

    @Override
    public void run() {
        for(final SystemStatusListenerAdapter listener : listeners) {
            listener.onFileSync(clipboardCache);
        }
    }

    protected FileSyncUpdater(final List<SystemStatusListenerAdapter> listenerList,
                              final ClipboardCache clipboardCache) {
        listeners = listenerList;
        this.clipboardCache = clipboardCache;
    }
}
