package app.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

@SuppressWarnings("rawtypes")
final class MemoryCache extends LruCache {
    final ImageCache imageCache;

    MemoryCache(final ImageCache imageCache, final int size) {
        super(size);
        this.imageCache = imageCache;
    }

    @Override
    protected final void entryRemoved(final boolean flag, final Object obj, final Object obj1, final Object obj2) {
    }

    /**
     * Weighs entries in bytes, so the limit is a byte budget. For example, 100 rows of 400 bytes
     * cost 40000.
     */
    @Override
    protected final int sizeOf(final Object k, final Object o) {
        final Bitmap bitmap = (Bitmap) o;
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
