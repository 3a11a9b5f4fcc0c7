/*
 * Memory cache of bitmaps keyed by any type; its capacity passed to the constructor is counted in
 * kilobytes because each entry is sized in KB.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.fenratix.pasteasy.core.utility.BitmapCache;

public final class BitmapLruCache<K> extends LruCache<K, Bitmap> {
    private final BitmapCache cache;

    public BitmapLruCache(BitmapCache cache, int size) {
        super(size);
        this.cache = cache;
    }

    @Override
    protected int sizeOf(K k, Bitmap v) {
        // Integer division rounds down, so a 3000-byte bitmap counts as 2 and one under 1024 bytes
        // counts as 0.
        return v.getByteCount()/1024;
    }
}
