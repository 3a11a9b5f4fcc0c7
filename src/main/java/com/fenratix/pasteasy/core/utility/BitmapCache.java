/*
 * Keeps bitmaps in a size-bounded LRU cache behind synchronized insert, get and remove calls,
 * capping the requested size against the heap limit measured in kilobytes.
 */
package com.fenratix.pasteasy.core.utility;

import android.graphics.Bitmap;
import android.util.LruCache;

import unnamed.BitmapLruCache;

public class BitmapCache<K> implements MemoryCache<K, Bitmap>
{
    private final int maxSize;
    private final LruCache<K, Bitmap> cache;

    public BitmapCache(int maxSize)
    {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // A request at or above the whole heap, e.g. 70000 against a 65536 KB heap, falls back to
        // 65536 / 20 = 3276.
        if(maxSize >= maxMemory)
        {
            this.maxSize = maxMemory/20;    // use 5% of available memory
        }
        else
        {
            this.maxSize = maxSize;
        }
        cache = new BitmapLruCache<K>(this, this.maxSize);
    }

    public synchronized void insert(K id, Bitmap bitmap)
    {
        // Null keys or bitmaps are dropped without any error.
        if(id != null && bitmap != null)
        {
            cache.put(id, bitmap);
        }
    }


    public synchronized boolean remove(K id)
    {
        return (cache.remove(id) != null);
    }

    public synchronized Bitmap get(K id)
    {
        if (id == null)
        {
            return null;
        }
        return cache.get(id);
    }

    public void clear()
    {
        cache.evictAll();
    }


    public synchronized int size()
    {
        // Returns the configured limit, not the number of entries held.
        return maxSize;
    }
}
