/*
 * Runnable that passes a list of content URIs, a target path and a move flag to onFileCacheCopy on
 * each listener, in list order. Every listener receives the same URI list object, not a copy.
 */
package com.fenratix.pasteasy.core.system;

import android.net.Uri;

import java.util.List;

public class FileCacheCopyUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final List<Uri> uris;
    private final String path;
    private final boolean move;

    @Override
    public void run() {
        for (SystemStatusListenerAdapter listener : this.listeners) {
            listener.onFileCacheCopy(this.uris, this.path, this.move);
        }
    }

    protected FileCacheCopyUpdater(List<SystemStatusListenerAdapter> listeners, List<Uri> uris,
                                   String path, boolean move) {
        this.listeners = listeners;
        this.uris = uris;
        this.path = path;
        this.move = move;
    }

}
