/*
 * Background job that copies a clipboard cache's files, marks the file cache with that cache's
 * timestamp as ready, then queues a completion update for the status listeners.
 */
package unnamed;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.system.FileCopyCompletedUpdater;
import com.fenratix.pasteasy.core.system.SystemManager;

public final class CopyCacheTask implements Runnable {
    private final SystemManager manager;
    private final ClipboardCache cache;

    public CopyCacheTask(SystemManager manager, ClipboardCache cache) {
        this.manager = manager;
        this.cache = cache;
    }

    @Override
    public void run() {
        SystemManager.copyCacheFiles(manager, cache);
        SystemManager.applyReadyFileCache(manager,cache.getTimestampMs());
        FileCopyCompletedUpdater updater =
                new FileCopyCompletedUpdater(SystemManager.getStatusListeners(manager), cache);
        // Posting to the worker handler makes listeners hear of completion on that handler's
        // thread, after the copy and ready steps have run.
        SystemManager.getWorkerHandler(manager).post(updater);
    }
}
