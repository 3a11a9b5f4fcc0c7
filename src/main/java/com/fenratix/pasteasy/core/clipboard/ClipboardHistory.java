package com.fenratix.pasteasy.core.clipboard;

import android.content.Context;

import com.fenratix.pasteasy.core.utility.Persistent;
import com.fenratix.pasteasy.core.utility.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ClipboardCacheComparator;

/**
 * Clipboard history kept newest first, saved to storage after every change that modifies it.
 */
public class ClipboardHistory {
    /**
     * OnHistoryInteractionListener defines the callbacks a listener of the history has to
     * handle.
     */
    public interface OnHistoryInteractionListener {
        ClipboardHistoryLimitType onShallHistoryBeLimited();
        int onGetHistoryLimit();
    }

    /******************************************************************************************
     * Member Variables
     ******************************************************************************************/
    private final Context context;
    private final ClipboardHistory.OnHistoryInteractionListener listener;
    private final Persistent persistent;
    private final ClipboardCacheComparator timestampComparator;
    private ClipboardHistoryLimiter limiter;
    private List<ClipboardCache> caches;

    /******************************************************************************************
     * Constructor
     ******************************************************************************************/
    /**
     * Constructs a ClipboardHistory instance.
     * 
     * @param context
     *            the application context
     * @param listener
     *            the OnHistoryInteractionListener instance
     */
    public ClipboardHistory(Context context,
        ClipboardHistory.OnHistoryInteractionListener listener) {
        this.context = context;
        this.listener = listener;
        persistent = new Persistent(context);
        timestampComparator = new ClipboardCacheComparator(this, (byte) 0);
        limiter = new ClipboardHistoryLimiter(this.context);
        // On a failed restore an empty list is created, so the caches list is never null after
        // construction.
        boolean restored = this.restoreHistory();

        if (!restored) {
            caches = new ArrayList<ClipboardCache>();
        }
    }

    /******************************************************************************************
     * Operations
     ******************************************************************************************/
    /**
     * Adds a clipboard cache to history. This operation will dispatch callbacks to the listener.
     * Note that if the input cache is already existed, this function will exit quietly.
     * 
     * @param cache
     *            the clipboard cache to be added
     */
    public void add(ClipboardCache cache) {
        if (cache != null) {
            synchronized (this) {
                // use timestamp as guid, since it should be unique per devices
                boolean needReSort = false;

                // Only the head entry is checked for a duplicate timestamp. A matching entry
                // further down the list is added again.
                if (!caches.isEmpty()) {
                    long head = caches.get(0).getTimestampMs();
                    long incoming = cache.getTimestampMs();

                    if (head == incoming) {
                        // STOP: we already have this in our history, no need to do something
                        return;
                    }

                    // An incoming cache older than the head breaks the newest-first order, so the
                    // list is re-sorted after insertion.
                    needReSort = head > incoming;
                }

                // add to history regardless
                caches.add(0, cache);

                // update batch size before trimming the cache
                switch (listener.onShallHistoryBeLimited()) {
                    case LIMIT:
                        limiter.limit(caches);
                        break;
                    case LIMIT_WITH_VALUE:
                        limiter.updateLimit(listener.onGetHistoryLimit());
                        limiter.limit(caches);
                        break;
                    default:
                        break;
                }

                if (needReSort) {
                    // only re-order when necessary, i.e. re-order on receiving cache
                    Collections.sort(caches, timestampComparator);
                }

                // fit to latest size
                limiter.trim(caches);

                // update history cache file
                saveHistory();
            }
        }
    }

    /**
     * Removes the history item and its related directory.
     * 
     * @param cache
     *            the cache to be removed
     */
    public void remove(ClipboardCache cache) {
        if (cache != null) {
            synchronized (this) {
                // Removal matches by timestamp through equals. Storage is deleted only when an
                // entry was actually removed.
                boolean removed = caches.remove(cache);

                if (removed) {
                    saveHistory();

                    // also remove the related directory
                    File cacheDirectory = new File(Utils.getLocalStorageDirectory(context),
                        String.valueOf(cache.getTimestampMs()));
                    Utils.recursiveDelete(cacheDirectory);
                }
            }
        }
    }

    /**
     * Gets the history with the specific timestamp.
     * 
     * @param timestampMs
     *            the timestampMs in ms of the history
     * 
     * @return the clipboard cache at the specific timestampMs, null if it does not exist
     */
    public ClipboardCache get(long timestampMs) {
        synchronized (this) {
            ClipboardCache chosen = null;

            for (ClipboardCache cache : caches) {
                if (cache.getTimestampMs() == timestampMs) {
                    chosen = cache;
                    break;
                }
            }

            return chosen;
        }
    }

    /**
     * Gets the latest clipboard cache in the history, i.e. the one at the head of the list.
     * 
     * @return the latest clipboard cache in history
     */
    public ClipboardCache getLatest() {
        synchronized (this) {
            ClipboardCache latest = null;

            if (!caches.isEmpty()) {
                // always get the one at the head of the list
                latest = caches.get(0);
            }

            return latest;
        }
    }

    /**
     * Gets the oldest clipboard cache in the history according to the timestamp.
     * 
     * @return the oldest clipboard cache in history
     */
    public ClipboardCache getOldest() {
        synchronized (this) {
            ClipboardCache oldest = null;

            if (!caches.isEmpty()) {
                // always get the one at the tail of the list
                oldest = caches.get(caches.size() - 1);
            }

            return oldest;
        }
    }

    /**
     * Gets the latest completed clipboard cache.
     * 
     * @return the latest completed clipboard cache
     */
    public ClipboardCache getLatestCompleted() {
        synchronized (this) {
            ClipboardCache completed = null;

            if (!caches.isEmpty()) {

                // Scanning from the head returns the newest ready cache, because the list is
                // newest first.
                for (int i = 0; i < caches.size(); i++) {
                    ClipboardCache item = caches.get(i);

                    if (item.isFileReady()) {
                        completed = item;
                        break;
                    }
                }
            }

            return completed;
        }
    }

    /**
     * Gets all the clipboard cache in the history.
     * 
     * @return the clipboard caches in history
     */
    public List<ClipboardCache> getAll() {
        synchronized (this) {
            // Returns a copy, so callers can iterate without holding the lock.
            List<ClipboardCache> list = new ArrayList<ClipboardCache>();

            for (ClipboardCache item : caches) {
                list.add(item);
            }

            return list;
        }
    }

    /**
     * Updates the cache. Please note this operation will not re-order the existing.
     * 
     * @param cache
     *            the cache to be updated
     */
    public void update(ClipboardCache cache) {
        synchronized (this) {
            boolean updated = false;

            // Matching is by timestamp, so the stored entry is replaced with the passed object.
            if (caches.contains(cache)) {
                int index = caches.indexOf(cache);
                caches.set(index, cache);
                updated = true;
            }

            if (updated) {
                saveHistory();
            }

            // if cache is ready, perform clean up operation
            if (cache.isFileReady()) {
                limiter.cleanUp();
            }
        }
    }

    /**
     * Sets the size limit for the history. The history will be automatically trimmed when exceeds
     * the size.
     * 
     * @param size
     *            the size limit for the number of cache items to hold
     */
    public void setLimit(int size) {
        synchronized (this) {
            // update size and limit to latest size
            limiter.updateLimit(size);
            limiter.trim(caches);

            saveHistory();
        }
    }

    /**
     * Clears the history.
     */
    public void clear() {
        synchronized (this) {
            // delete the cache
            caches.clear();
            saveHistory();

            // remove items
            File file = Utils.getLocalStorageDirectory(context);
            Utils.recursiveDelete(file);
        }
    }

    /**
     * Saves the clipboard history.
     */
    private void saveHistory() {
        persistent.saveClipboardHistory(caches);
    }

    /**
     * Restores the history upon start up.
     */
    private boolean restoreHistory() {
        boolean restored = false;
        List<ClipboardCache> restoredCaches = persistent.restoreClipboardHistory();

        if (restoredCaches != null) {
            caches = new ArrayList<ClipboardCache>();

            // trying to identify the proper ordering, set it properly if needed
            boolean ascending = false;

            // Ordering is only detected when there are more than two entries. With two entries or
            // fewer, the saved order is kept as is.
            if (restoredCaches.size() > 2) {
                // If the second entry is newer than the first, the saved list is ascending and
                // gets reversed to newest first.
                ascending = restoredCaches.get(1).getTimestampMs() > restoredCaches.get(0)
                    .getTimestampMs();
            }

            // re-order when adding to cache
            for (ClipboardCache item : restoredCaches) {
                if (ascending) {
                    caches.add(0, item);
                } else {
                    caches.add(item);
                }
            }

            restored = true;
        }

        return restored;
    }
}
