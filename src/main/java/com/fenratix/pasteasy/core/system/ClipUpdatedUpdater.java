/*
 * Runnable that passes one ClipboardCache to onClipUpdated on each listener, in list order. The
 * cache is held by reference, so listeners see its contents as they are when run executes, not
 * when the updater was built.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

import java.util.List;

public class ClipUpdatedUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final ClipboardCache clipboardCache;

    @Override
    public void run() {
        for (SystemStatusListenerAdapter listener : this.listeners) {
            listener.onClipUpdated(this.clipboardCache);
        }
    }

    protected ClipUpdatedUpdater(List<SystemStatusListenerAdapter> listeners,
            ClipboardCache clipboardCache) {
        this.listeners = listeners;
        this.clipboardCache = clipboardCache;
    }

}
