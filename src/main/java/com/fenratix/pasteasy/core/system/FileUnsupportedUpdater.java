/*
 * Runnable that reports a detected unsupported file type string to every listener in its list,
 * once per listener, in list order.
 */
package com.fenratix.pasteasy.core.system;

import java.util.List;

public class FileUnsupportedUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final String fileType;

    @Override
    public void run() {
        for(final SystemStatusListenerAdapter listener : listeners) {
            listener.onUnSupportedFileTypeDetected(fileType);
        }
    }

    protected FileUnsupportedUpdater(final List<SystemStatusListenerAdapter> listenerList,
                                     final String fileType) {
        listeners = listenerList;
        this.fileType = fileType;
    }
}
