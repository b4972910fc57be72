/*
 * An LRU of bitmaps whose capacity is counted in bytes: sizeOf charges each bitmap its row bytes
 * times its height, and removal needs no extra work.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

final class MemoryCache extends LruCache<String, Bitmap> {
    final ImageCache imageCache;

    MemoryCache(final ImageCache imageCache, final int size) {
        super(size);
        this.imageCache = imageCache;
    }

    @Override
    protected final void entryRemoved(final boolean evicted, final String key, final Bitmap oldValue, final Bitmap newValue) {
    }

    @Override
    protected final int sizeOf(final String key, final Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
