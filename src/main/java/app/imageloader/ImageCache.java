/*
 * Keeps decoded bitmaps in two levels: a memory LRU sized in bytes and a disk cache. put stores
 * the bitmap in each level that lacks the key. Each getter reads only one level, so callers check
 * memory first and then disk. getInstance builds one shared instance from the first context it
 * receives, and the disk level is null when StorageDiskCache.create finds no usable directory.
 */
package app.imageloader;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import app.imageloader.cache.DiskCache;
import app.imageloader.cache.StorageDiskCache;

public final class ImageCache {
    private static ImageCache instance;

    private LruCache<String, Bitmap> memoryCache;
    private StorageDiskCache diskCache;

    private ImageCache(final Context appContext) {
        this.diskCache = StorageDiskCache.create(appContext, "/images");
        // The memory class is in megabytes, so a class of 64 gives 64 × 1048576 / 8 = 8388608
        // bytes, the same unit that MemoryCache.sizeOf counts in.
        final int mb = 1024 * 1024;
        // memory cache gets an eighth of the app's memory class
        this.memoryCache = new MemoryCache(this,
                ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * mb / 8);
    }

    public static ImageCache getInstance(final Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    public final Bitmap getFromMemory(final String cacheKey) {
        Bitmap bitmap;
        if (this.memoryCache != null) {
            bitmap = this.memoryCache.get(cacheKey);
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }

    public final DiskCache getDiskCache() {
        return this.diskCache;
    }

    public final void put(final String cacheKey, final Bitmap data) {
        if (cacheKey == null || data == null) return;
        if (this.memoryCache != null && this.memoryCache.get(cacheKey) == null) {
            this.memoryCache.put(cacheKey, data);
        }
        if (this.diskCache != null && !diskCache.hasEntry(cacheKey)) {
            this.diskCache.put(cacheKey, data);
        }
    }

    public final Bitmap getFromDisk(final String cacheKey) {
        if (diskCache != null) {
            return this.diskCache.getBitmap(cacheKey);
        }
        return null;
    }
}
