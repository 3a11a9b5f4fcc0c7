/*
 * Runnable that passes a file name and a ClipboardCache to onFileDownloadRequest on each listener,
 * in list order. Both values are fixed when the updater is built, so every listener receives the
 * same pair.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

import java.util.List;

public class FileDownloadRequestUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final String fileName;
    private final ClipboardCache clipboardCache;

    @Override
    public void run() {
        for (SystemStatusListenerAdapter listener : this.listeners) {
            listener.onFileDownloadRequest(this.fileName, this.clipboardCache);
        }
    }

    protected FileDownloadRequestUpdater(List<SystemStatusListenerAdapter> listeners,
            String fileName, ClipboardCache clipboardCache) {
        this.listeners = listeners;
        this.fileName = fileName;
        this.clipboardCache = clipboardCache;
    }

}
