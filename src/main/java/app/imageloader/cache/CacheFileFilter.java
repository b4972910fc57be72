package app.imageloader.cache;

import java.io.File;
import java.io.FilenameFilter;

final class CacheFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(final File fromFile, final String toFile) {
        // Accepts only names built by DiskCache.getFilePath, which all start with "cache_".
        return toFile.startsWith("cache_");
    }
}
