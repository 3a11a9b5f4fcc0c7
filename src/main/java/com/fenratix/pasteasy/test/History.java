/*
 * Holds clipboard entries in a fixed-capacity list, oldest first, with no locking and no
 * persistence. add drops the oldest entry when the list is full, resize rebuilds the list at a new
 * capacity, and duplicate builds a separate History holding the same entry objects. sort reorders
 * the list in place with HistoryCacheComparator and returns this so calls can be chained.
 */
package com.fenratix.pasteasy.test;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.utility.CircularArrayList;

import java.util.Collections;

import unnamed.HistoryCacheComparator;

public class History {
    private CircularArrayList<ClipboardCache> entries;

    public History(int capacity) {
        entries = new CircularArrayList<ClipboardCache>(capacity);
    }

    public void add(ClipboardCache cache) {
        if (entries.size() == entries.capacity()) {
            entries.remove(0);
        }

        entries.add(cache);
    }

    public ClipboardCache get(int index) {
        return entries.get(index);
    }

    public void update(ClipboardCache cache) {
        // indexOf gives -1 when no matching entry is present, and then nothing is replaced.
        int index = entries.indexOf(cache);

        if (index >= 0) {
            entries.set(index, cache);
        }
    }

    public void remove(ClipboardCache cache) {
        entries.remove(cache);
    }

    public int size() {
        return entries.size();
    }

    public int resize(int capacity) {
        CircularArrayList<ClipboardCache> newEntries = new CircularArrayList<ClipboardCache>(capacity);
        int oldCapacity = entries.capacity();


        //Elements will be removed according to decreasing precedence
        if (capacity < oldCapacity) {
            // With 5 entries and the capacity cut from 10 to 3, the two oldest are removed; with
            // only 2 entries removeCount is negative and the loop does nothing.
            int removeCount = entries.size() - capacity;

            for (int i = 0; i < removeCount; ++i) {
                entries.remove(0);
            }
        }

        for (ClipboardCache cache : entries) {
            newEntries.add(cache);
        }

        entries = newEntries;
        // Returns the capacity reported by the rebuilt list.
        return entries.capacity();
    }

    public History duplicate() {
        History copy = new History(entries.capacity());

        for (ClipboardCache cache : entries) {
            copy.add(cache);
        }

        return copy;
    }

    public History sort() {
        Collections.sort(entries, new HistoryCacheComparator(this, (byte) 0));
        return this;
    }
}
