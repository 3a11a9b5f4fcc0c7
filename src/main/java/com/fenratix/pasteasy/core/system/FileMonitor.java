/*
 * Watches one directory through a FileMonitorObserver and keeps the state that observer-side code
 * reaches through the static accessors: a stop flag, a background Handler, a map from created-file
 * paths to FileMonitorRef entries, a pending-creation runnable and the last file path. stop tears
 * down the observer, handler thread and map. changeDirectoryPath wraps stop and start around a new
 * observer.
 */
package com.fenratix.pasteasy.core.system;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

import unnamed.FileMonitorObserver;
import unnamed.FileMonitorRef;
import unnamed.PendingFileCreation;

public class FileMonitor {

    public enum FileId { SCREENSHOT, CAMERA_SHOT }

    public interface OnFileMonitorListener {
        boolean onShallNotifyFileCreated(FileId type);
        void onFileCreated(FileId id, final String absPath);

    }

    private final FileId fileId;
    private String directoryPath;
    private FileMonitorObserver fileObserver;
    private Handler handler;
    private final OnFileMonitorListener listener;
    private boolean stopped;
    /**
     * Every read and write of this map, including the clear in stop, locks on this monitor
     * instance.
     */
    private final Map<String,FileMonitorRef> listeners;
    private PendingFileCreation watcher;
    private String lastFile;

    // Accessors for the observer and the pending-creation runnable in unnamed/.
    public static boolean isStopped(final FileMonitor monitor) {
        return monitor.stopped;
    }

    public static FileMonitorRef matchFile(final FileMonitor monitor, final String path) {
        return monitor.getListenerForPath(path);
    }

    /**
     * A second put for the same path replaces the earlier ref.
     */
    public static void trackCreatedFile(final FileMonitor monitor, final String path, final FileMonitorRef ref) {
        synchronized (monitor) {
            monitor.listeners.put(path, ref);
        }
    }

    public static PendingFileCreation getPendingCreation(final FileMonitor monitor) {
        return monitor.watcher;
    }

    public static void setPendingCreation(final FileMonitor monitor, final PendingFileCreation pending) {
        monitor.watcher = pending;
    }

    public static OnFileMonitorListener getListener(final FileMonitor monitor) {
        return monitor.listener;
    }

    public static FileId getTag(final FileMonitor monitor) {
        return monitor.fileId;
    }

    /**
     * Returns null before the first start and after any stop.
     */
    public static Handler getHandler(final FileMonitor monitor) {
        return monitor.handler;
    }

    public static String getDirectory(final FileMonitor monitor) {
        return monitor.directoryPath;
    }

    public static void setLastFile(final FileMonitor monitor, final String path) {
        monitor.lastFile = path;
    }

    public FileMonitor(final FileId id, final String path, final OnFileMonitorListener aListener) {
        fileId = id;
        directoryPath = path;
        fileObserver = new FileMonitorObserver(this, directoryPath);
        listener = aListener;
        listeners = new HashMap<>();
    }

    public void start() {
        stopped = false;
        // A second start without a stop reuses the running thread; only the first call, or the
        // first after a stop, spawns a new HandlerThread.
        if(handler == null) {
            HandlerThread thread = new HandlerThread("FileMonitor");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        fileObserver.startWatching();
    }

    public void stop() {
        stopped = true;
        fileObserver.stopWatching();
        // Drops queued work, ends the thread's loop and nulls the field so the next start builds a
        // fresh thread; a repeated stop skips this block.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            handler = null;
        }
        synchronized (this) {
            listeners.clear();
        }
    }

    public String getDirectoryPath() {
        return directoryPath;
    }

    public void changeDirectoryPath(final String path) {
        // Stop runs first so the old observer stops watching before its reference is replaced;
        // each observer is bound to one directory path, hence the new instance.
        stop();
        directoryPath = path;
        fileObserver = new FileMonitorObserver(this, directoryPath);
        start();
    }

    private FileMonitorRef getListenerForPath(final String path) {
        synchronized (this) {
            return listeners.get(path);
        }
    }

}
