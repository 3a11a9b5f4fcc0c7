/*
 * Keeps a bounded history of clipboard entries in the order they were added, oldest first, and
 * stores it through Persistent. The constructor loads any stored list and otherwise starts with an
 * empty list of the given capacity. Every change that alters the list (an add, a remove that found
 * its entry, an update of a present entry) writes the whole list back. Each public method that
 * touches cacheList locks on this around that use.
 */
package com.fenratix.pasteasy.test;

import android.content.Context;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.utility.CircularArrayList;
import com.fenratix.pasteasy.core.utility.Persistent;

import java.util.List;

public class ClipboardHistory {
    private final int capacity;
    private final Persistent persistentStore;
    private CircularArrayList<ClipboardCache> cacheList;

    public ClipboardHistory(Context context, int cacheSize) {
        persistentStore = new Persistent(context);
        capacity = cacheSize;

        // capacity must already be assigned here, since restoreFromStorage sizes the new list from
        // it.
        boolean restored = restoreFromStorage();

        if (!restored) {
            cacheList = new CircularArrayList<ClipboardCache>(cacheSize);
        }
    }

    public void add(ClipboardCache cache) {
        if (cache == null) {
            return;
        }

        synchronized (this) {
            long timestamp = cache.getTimestampMs();

            //Dont add if an entry with the same timestamp has already been added.
            if (!cacheList.isEmpty()) {
                ClipboardCache caches = cacheList.get(cacheList.size() - 1);

                // Only the newest entry is compared, so a repeated timestamp further back in the
                // history is still accepted.
                if (caches.getTimestampMs() == timestamp) {
                    return;
                }
            }

            // When full, the oldest entry at index 0 is dropped first; with capacity 3 holding A,
            // B, C, adding D leaves B, C, D.
            if (cacheList.size() == cacheList.capacity()) {
                cacheList.remove(0);
            }

            cacheList.add(cache);
            saveToStorage();
        }
    }

    public void remove(ClipboardCache cache) {
        if (cache == null) {
            return;
        }

        synchronized (this) {
            // Storage is rewritten only when an entry was actually removed.
            if (cacheList.remove(cache)) {
                saveToStorage();
            }
        }
    }

    public ClipboardCache get(long timestampMs) {
        synchronized (this) {
            for (ClipboardCache cache : cacheList) {
                if (cache.getTimestampMs() == timestampMs) {
                    return cache;
                }
            }

            return null;
        }
    }

    public ClipboardCache getLastAdded() {
        synchronized (this) {
            if (cacheList.isEmpty()) {
                return null;
            }

            return cacheList.get(cacheList.size() - 1);
        }
    }

    public ClipboardCache getLastCompleted() {
        synchronized (this) {
            if (cacheList.isEmpty()) {
                return null;
            }

            // Scans from newest to oldest, so the most recent entry whose isFileReady() is true
            // wins; returns null if none is.
            for (int i = cacheList.size() - 1; i >= 0; --i) {
                ClipboardCache cache = cacheList.get(i);

                if (cache.isFileReady()) {
                    return cache;
                }
            }

            return null;
        }
    }

    public List<ClipboardCache> getAll() {
        synchronized (this) {
            // Returns a new list holding the same entry objects, so later changes to cacheList do
            // not show up in it, while the entries themselves stay shared.
            CircularArrayList<ClipboardCache> copy = new CircularArrayList<ClipboardCache>(cacheList.capacity());

            for (ClipboardCache cache : cacheList) {
                copy.add(cache);
            }

            return copy;
        }
    }

    public void update(ClipboardCache cache) {
        synchronized (this) {
            // The element at the index returned by indexOf is replaced with the given instance; an
            // entry not in the list is ignored and nothing is saved.
            if (cacheList.contains(cache)) {
                int index = cacheList.indexOf(cache);
                cacheList.set(index, cache);
                saveToStorage();
            }
        }
    }

    private boolean restoreFromStorage() {
        List<ClipboardCache> historyList = persistentStore.restoreClipboardHistory();

        // On null it returns false, and the constructor then builds an empty list.
        if (historyList == null) {
            return false;
        }
        else {
            cacheList = new CircularArrayList<ClipboardCache>(capacity);

            for (ClipboardCache cache : historyList) {
                cacheList.add(cache);
            }

            return true;
        }
    }

    private void saveToStorage() {
        persistentStore.saveClipboardHistory(cacheList);
    }
}
