/*
 * Runnable that delivers one file-reserve event, made of a clipboard cache plus a file name and
 * path, to every listener in the list it was given, in list order. The list is held by reference,
 * so run iterates whatever it contains at that moment.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

import java.util.List;

public class FileReserveUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final ClipboardCache clipboardCache;
    private final String fileName;
    private final String filePath;

    @Override
    public void run() {
        for(final SystemStatusListenerAdapter listener : listeners) {
            listener.onFileReserve(clipboardCache,
                    fileName, filePath);
        }
    }

    protected FileReserveUpdater(final List<SystemStatusListenerAdapter> listenerList,
                                 final ClipboardCache clipboardCache, final String fileName,
                                 final String filePath) {
        listeners = listenerList;
        this.clipboardCache = clipboardCache;
        this.fileName = fileName;
        this.filePath = filePath;
    }
}
