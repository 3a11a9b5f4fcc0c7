/*
 * Runnable that finishes a session's download in a fixed order. First, when a download directory
 * was given, it calls Utils.createDownloadFiles with that directory's absolute path. Next, the
 * SystemManager notifies the remote device for this session. Only after both steps does each
 * listener get onFileDownloaded with the session and its notification id.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.filecontroller.FileSessionClient;
import com.fenratix.pasteasy.core.utility.Utils;

import java.io.File;
import java.util.List;

public class FileDownloadedUpdater implements Runnable {

    private final List<SystemStatusListenerAdapter> listeners;
    private final SystemManager systemManager;
    private final FileSessionClient session;
    private final File downloadDir;

    @Override
    public void run() {
        if (null != this.downloadDir) {
            Utils.createDownloadFiles(downloadDir.getAbsolutePath());
        }

        this.systemManager.notifyDownloadCompleteToRemoteDevice(this.session);

        for (SystemStatusListenerAdapter listener : this.listeners) {
            listener.onFileDownloaded(session, session.getNotificationId());
        }
    }

    protected FileDownloadedUpdater(List<SystemStatusListenerAdapter> listeners,
            SystemManager systemManager, FileSessionClient session, File downloadDir) {
        this.listeners = listeners;
        this.systemManager = systemManager;
        this.session = session;
        this.downloadDir = downloadDir;
    }

}
