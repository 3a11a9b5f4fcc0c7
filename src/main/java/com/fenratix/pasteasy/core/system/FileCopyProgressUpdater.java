/*
 * Runnable that passes the same ClipboardCache to onFileCopyProgress on each listener, in list
 * order. The cache is held by reference, so listeners read the state it has when run executes, not
 * when the updater was built.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

import java.util.List;

public class FileCopyProgressUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final ClipboardCache clipboardCache;

    @Override
    public void run() {
        for (SystemStatusListenerAdapter listener : this.listeners) {
            listener.onFileCopyProgress(this.clipboardCache);
        }
    }

    protected FileCopyProgressUpdater(List<SystemStatusListenerAdapter> listeners,
            ClipboardCache clipboardCache) {
        this.listeners = listeners;
        this.clipboardCache = clipboardCache;
    }

}
