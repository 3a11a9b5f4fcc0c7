/*
 * Runnable that passes one ClipboardCache to onFileCopyRequest on each listener, in list order.
 * The cache and listener list are fixed at construction, and running it again delivers the same
 * request to the same listeners.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

import java.util.List;

public class FileCopyRequestUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final ClipboardCache clipboardCache;

    @Override
    public void run() {
        for (SystemStatusListenerAdapter listener : this.listeners) {
            listener.onFileCopyRequest(clipboardCache);
        }
    }

    protected FileCopyRequestUpdater(List<SystemStatusListenerAdapter> listeners,
            ClipboardCache clipboardCache) {
        this.listeners = listeners;
        this.clipboardCache = clipboardCache;
    }

}
