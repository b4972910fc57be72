/*
 * Loads images over HTTP by streaming the response straight into the disk cache, with the URL as
 * key, and then decoding the written file. Each failure (no disk cache, an IOException, or an
 * empty path from writeStream) yields null and so no bitmap.
 */
package app.imageloader.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.imageloader.cache.DiskCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageFetcher extends ImageLoader {
    public ImageFetcher(final Context appContext) {
        super(appContext);
    }

    private File download(final String imgUrl) {
        File image = null;
        HttpURLConnection connection = null;
        DiskCache cache = getImageCache().getDiskCache();
        // StorageDiskCache.create gives null when no directory has room: then there is nowhere
        // to download to.
        if (cache == null) {
            return null;
        }
        try {
            connection = (HttpURLConnection) (new URL(imgUrl)).openConnection();
            InputStream inputstream = connection.getInputStream();
            // writeStream closes the input stream itself and returns "" when the copy fails.
            final String filePath = cache.writeStream(imgUrl, inputstream);
            if(!TextUtils.isEmpty(filePath)) {
                image = new File(filePath);
            }
        } catch (IOException e) {
            return null;
        } finally {
            // The connection is released whether the download succeeded or not.
            if(connection != null) connection.disconnect();
        }
        return image;
    }

    @Override
    protected final Bitmap loadBitmap(final String imgUrl) {
        File image = download(imgUrl);
        Bitmap bitmap = null;
        if(image != null) {
            bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
        }
        return bitmap;
    }

}
