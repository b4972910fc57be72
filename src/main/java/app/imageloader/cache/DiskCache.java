/*
 * Tracks files in one directory as an LRU map from key to path, with a running byte total and file
 * count. writeStream copies a stream into a key's file and addEntry registers files, and both feed
 * totalSize. trimToSize then deletes least recently used files until the limits are met. hasEntry
 * adopts files already on disk that the map does not know, so files left from earlier runs count
 * again once they are asked for.
 */
package app.imageloader.cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiskCache {
    private static final FilenameFilter cacheFileFilter = new CacheFileFilter();

    private final File directory;
    private long maxSize = 10*1024*1024;

    private int totalSize = 0;
    private int fileCount = 0;
    // access-ordered, so the first entry is the least recently used one
    protected final Map<String, String> entries = Collections.synchronizedMap(new LinkedHashMap<>(32, 0.75F, true));

    /**
     * The constructor sets the limit to 20 MB, replacing the 10 MB field initializer.
     */
    protected DiskCache(final File dir) {
        this.maxSize = 20*1024*1024;
        this.directory = dir;
    }

    public final String writeStream(final String cacheKey, final InputStream stream){
        BufferedInputStream buffInputStream = null;
        BufferedOutputStream buffOutputStream = null;
        try
        {
            buffInputStream = new BufferedInputStream(stream);
            final String filePath = getFilePath(cacheKey);
            // A key written again drops its old entry first, so its old length leaves totalSize.
            if(entries.remove(cacheKey) != null) totalSize -= (new File(filePath)).length();
            buffOutputStream = new BufferedOutputStream(new FileOutputStream(filePath));
            final byte[] buffer = new byte[8192];
            int nb;
            // read returns -1 at end of stream, which ends the loop.
            while((nb = buffInputStream.read(buffer)) > 0) {
                buffOutputStream.write(buffer, 0, nb);
            }
            buffOutputStream.flush();
            // The entry is registered only after the flush, so the file length added to totalSize
            // is the full written size. On IOException the partly written file is deleted, no entry
            // is added and "" is returned.
            addEntry(cacheKey, filePath);
            trimToSize();
            return filePath;
        }
        catch (IOException ex) {
            (new File(getFilePath(cacheKey))).delete();
            return "";
        }
        finally {
            try {
                if(buffOutputStream != null) buffOutputStream.close();
                if(buffInputStream != null) buffInputStream.close();
                if(stream != null) stream.close();
            } catch (IOException e) {
            }
        }
    }

    // evicts at most four entries per call
    protected final void trimToSize() {
        int loopCount;
        // The loop runs while the cache holds more than 512 files or more than maxSize bytes. With
        // 2 MB files and 25 MB stored against a 20 MB limit, four evictions leave 17 MB, and any
        // remaining excess waits for the next call.
        for(loopCount = 0; loopCount < 4 && (fileCount > 512 || totalSize > maxSize); loopCount++) {
            final Map.Entry<String, String> mapEntry = entries.entrySet().iterator().next();
            final File file = new File(mapEntry.getValue());
            final long fileSize = file.length();
            entries.remove(mapEntry.getKey());
            file.delete();
            // fileCount is reread from the map rather than decremented, so it matches the map
            // after each eviction.
            fileCount = entries.size();
            totalSize -= fileSize;
        }
    }

    protected final void addEntry(final String cacheKey, final String filePath) {
        entries.put(cacheKey, filePath);
        fileCount = entries.size();
        // A path whose file does not exist adds a length of 0.
        totalSize += (new File(filePath)).length();
    }

    public final boolean hasEntry(final String cacheKey) {
        boolean hasEntry = true;
        if(!entries.containsKey(cacheKey)) {
            final String filePath = getFilePath(cacheKey);
            if((new File(filePath)).exists()) {
                addEntry(cacheKey, filePath);
            } else {
                hasEntry = false;
            }
        }
        return hasEntry;
    }

    public final String getFilePath(final String cacheKey) {
        // Files are named by the key's hash, so key "a" (hash 97) maps to cache_97 in the cache
        // directory.
        return this.directory.getAbsolutePath() + File.separator + "cache_" + cacheKey.hashCode();
    }
}
