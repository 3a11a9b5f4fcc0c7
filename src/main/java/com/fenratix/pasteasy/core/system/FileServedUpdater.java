/*
 * Runnable for a file-serve request: it first asks the SystemManager to send the session's
 * download URL to the remote device, then passes the session's clipboard cache to every listener.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.filecontroller.FileSessionServer;

import java.util.List;

public class FileServedUpdater implements Runnable {

    private final SystemManager manager;
    private final List<SystemStatusListenerAdapter> listeners;
    private final FileSessionServer session;

    @Override
    public void run() {
        // The manager call comes before the loop, so listeners run only after it returns, and not
        // at all if it throws.
        manager.notifyDownloadUrlToRemoteDevice(session);
        for(final SystemStatusListenerAdapter listener : listeners) {
            listener.onFileServeRequest(session.getClipboardCache());
        }
    }

    protected FileServedUpdater(final SystemManager systemManager,
                                final List<SystemStatusListenerAdapter> listenerList,
                                final FileSessionServer session) {
        manager = systemManager;
        listeners = listenerList;
        this.session = session;
    }
}
