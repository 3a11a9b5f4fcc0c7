/*
 * Key-value cache contract; BitmapCache implements it for bitmaps.
 */
package com.fenratix.pasteasy.core.utility;

public interface MemoryCache<K, V>
{
    public void insert(K id, V value);

    public boolean remove(K id);

    public V get(K id);

    public void clear();

    int size();
}
