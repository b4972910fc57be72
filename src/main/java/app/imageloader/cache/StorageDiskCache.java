/*
 * Disk cache of bitmaps, kept under external storage when it is mounted and otherwise under the
 * app cache directory. create returns an instance only when the directory is writable with more
 * than 20 MB free. put compresses bitmaps into key-named files and getBitmap decodes them back.
 * Both lock the synchronized entries map, which is its own mutex, so each check-then-write or
 * check-then-read runs as one step against other map calls.
 */
package app.imageloader.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public final class StorageDiskCache extends DiskCache {
    private int quality = 100;

    private StorageDiskCache(final File dir) {
        super(dir);
    }

    public static final StorageDiskCache create(final Context context, final String name) {
        final boolean isMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        final String rootPath = isMounted ? Environment.getExternalStorageDirectory().getPath() : context.getCacheDir().getPath();
        // With name "/images" the directory is the root path followed by /CacheDir/images.
        final File cacheDir = new File(rootPath + "/CacheDir" + name);
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        if(cacheDir.isDirectory() && cacheDir.canWrite()) {
            final StatFs statFs = new StatFs(cacheDir.getPath());
            // The cast to long keeps block size times available blocks from overflowing int on
            // large volumes.
            if((long) statFs.getBlockSize() * statFs.getAvailableBlocks() > 20*1024*1024) {
                return new StorageDiskCache(cacheDir);
            }
        }
        return null;
    }

    private boolean writeBitmap(final Bitmap bitmap, final String filePath, final String cacheKey) {
        boolean compressSuccessful = false;
        BufferedOutputStream buffOutStream = null;
        try {
            buffOutStream = new BufferedOutputStream(new FileOutputStream(filePath), 8192);
            final String lowerKey = cacheKey.toLowerCase(Locale.ENGLISH);
            final Bitmap.CompressFormat cformat;
            // Only keys ending in .png, in any case, are saved as PNG: "a.PNG" gives PNG, while
            // "a.jpg" or "a.gif" gives JPEG.
            if(!lowerKey.endsWith(".jpg") && lowerKey.endsWith(".png")) {
                cformat = Bitmap.CompressFormat.PNG;
            } else {
                cformat = Bitmap.CompressFormat.JPEG;
            }
            compressSuccessful = bitmap.compress(cformat, quality, buffOutStream);
        } catch (FileNotFoundException e) {
            return false;
        } finally {
            if(buffOutStream != null) {
                try {
                    buffOutStream.close();
                } catch(IOException e) { }
            }

        }
        return compressSuccessful;
    }

    public final void put(final String key, final Bitmap bitmap) {
        synchronized(entries) {
            // A key already in the map is not rewritten, and when compression fails nothing is
            // registered.
            if(entries.get(key) == null) {
                final String filePath = getFilePath(key);
                final boolean written = writeBitmap(bitmap, filePath, key);
                if(written) {
                    addEntry(key, filePath);
                    trimToSize();
                }
            }
        }
    }

    public final Bitmap getBitmap(final String cacheKey) {
        synchronized(entries) {
            Bitmap bitmap = null;
            String filePath = entries.get(cacheKey);
            // The map lookup also moves the key to the most recent end of the LRU order. A key
            // unknown to the map but with a file on disk is registered before decoding, and a
            // missing file yields null.
            if(!TextUtils.isEmpty(filePath)) bitmap = BitmapFactory.decodeFile(filePath); else
            if((new File(filePath = getFilePath(cacheKey))).exists()) {
                addEntry(cacheKey, filePath);
                bitmap = BitmapFactory.decodeFile(filePath);
            }
            return bitmap;
        }
    }
}
