/*
 * Runnable that tells each listener, through onFileDownloadStarted, that a download has started,
 * passing a ClipboardCache and a notification id. Here the id is given at construction, whereas
 * the session-based updaters read it from a FileSessionClient while run executes.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

import java.util.List;

public class FileDownloadStartedUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final ClipboardCache clipboardCache;
    private final int notificationId;

    @Override
    public void run() {
        for (SystemStatusListenerAdapter listener : this.listeners) {
            listener.onFileDownloadStarted(this.clipboardCache, this.notificationId);
        }
    }

    protected FileDownloadStartedUpdater(List<SystemStatusListenerAdapter> listeners,
            ClipboardCache clipboardCache, int notificationId) {
        this.listeners = listeners;
        this.clipboardCache = clipboardCache;
        this.notificationId = notificationId;
    }

}
