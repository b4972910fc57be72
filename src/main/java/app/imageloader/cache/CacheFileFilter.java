/*
 * Accepts only names that start with the prefix DiskCache.getFilePath gives each cache file.
 */
package app.imageloader.cache;

import java.io.File;
import java.io.FilenameFilter;

final class CacheFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(final File dir, final String name) {
        return name.startsWith("cache_");
    }
}
