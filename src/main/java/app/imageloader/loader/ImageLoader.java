/*
 * Binds images at URLs to ImageViews. display serves memory hits at once; otherwise it sets a
 * placeholder AsyncDrawable that holds a weak reference to a new BitmapLoadTask, which in turn
 * holds a weak reference to the view. The task reads the disk cache, falls back to the subclass's
 * loadBitmap, stores the result in ImageCache, and shows it only if the view still holds its
 * placeholder, so a reused view never receives an earlier image. While imageCache is null, display
 * and the task skip all cache reads and writes.
 */
package app.imageloader.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import app.imageloader.ImageCache;
import app.utils.ApkUtils;

import java.lang.ref.WeakReference;

public abstract class ImageLoader {
    private ImageCache imageCache;
    private SparseArray pendingTasks;
    protected Context context;
    private boolean cancelled = false;

    protected ImageLoader(final Context context) {
        this.context = context;
        this.pendingTasks = new SparseArray();
    }

    protected abstract Bitmap loadBitmap(final String imgUrl);

    public final ImageCache getImageCache() {
        return this.imageCache;
    }

    public final void setImageCache(final ImageCache cache) {
        this.imageCache = cache;
    }

    /**
     * A view's task is found through its drawable, so only views showing an AsyncDrawable have
     * one; a task that has been collected also yields null.
     */
    private static BitmapLoadTask getBitmapTask(final ImageView view) {
        if(view == null) return null;
        final Drawable drawable = view.getDrawable();
        if(drawable instanceof AsyncDrawable) {
            return ((AsyncDrawable)drawable).getBitmapTask();
        } else {
            return null;
        }
    }

    public final void display(final String imgUrl, final ImageView view, final String data) {
        if(!TextUtils.isEmpty(imgUrl)) {
            Bitmap bitmap = null;
            if(imageCache != null) {
                bitmap = imageCache.getFromMemory(imgUrl);
            }
            if(bitmap != null) {
                view.setImageBitmap(bitmap);
            } else {
                boolean load = true;
                BitmapLoadTask bitmapLoadTask = getBitmapTask(view);
                if(bitmapLoadTask != null) {
                    // url is set only once doInBackground starts, so a task still queued has a
                    // null url and is cancelled here even for the same address.
                    final String url = bitmapLoadTask.url;
                    if(!TextUtils.isEmpty(url) && url.equals(imgUrl)) {
                        // the same image is already being loaded into this view
                        load = false;
                    } else {
                        bitmapLoadTask.cancel(true);
                    }
                }
                if(load) {
                    BitmapLoadTask task = new BitmapLoadTask(view);
                    // The placeholder uses the bitmap ApkUtils.decodeBase64 makes from data, and
                    // it must be set before execute so that getAttachedView can find this task.
                    view.setImageDrawable(new AsyncDrawable(context.getResources(), ApkUtils.decodeBase64(data), task));
                    task.execute(imgUrl);
                }
            }
        }
    }

    private final class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        private final WeakReference<ImageView> viewReference;
        private String url;

        public BitmapLoadTask(final ImageView view) {
            viewReference = new WeakReference<>(view);
        }

        private ImageView getAttachedView() {
            ImageView view = viewReference.get();
            // Null when the view was collected or now shows another task's drawable.
            if(this == getBitmapTask(view)) {
                return view;
            } else {
                return null;
            }
        }

        @Override
        protected final Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            url = urls[0];
            // Each stage rechecks cancellation and attachment, so a cancelled or detached task
            // skips disk reads and downloads.
            if(imageCache != null && !isCancelled() && getAttachedView() != null && !cancelled) {
                bitmap = imageCache.getFromDisk(url);
            }
            if(bitmap == null && !isCancelled() && getAttachedView() != null && !cancelled) {
                bitmap = loadBitmap(urls[0]);
            }
            if(bitmap != null && imageCache != null) {
                // A disk hit lands in memory here, while ImageCache.put skips the disk write
                // because hasEntry is already true.
                imageCache.put(url, bitmap);
            }
            return bitmap;
        }

        @Override
        protected final void onPostExecute(Bitmap bitmap) {
            if(isCancelled() || cancelled) {
                bitmap = null;
            }
            ImageView view = getAttachedView();
            if(bitmap != null && view != null) {
                Drawable[] drawables = new Drawable[2];
                drawables[0] = new ColorDrawable(Color.TRANSPARENT);
                drawables[1] = new BitmapDrawable(context.getResources(), bitmap);
                TransitionDrawable transition = new TransitionDrawable(drawables);
                view.setImageDrawable(transition);
                // Fades from transparent to the bitmap over 200 ms.
                transition.startTransition(200);
            }
        }
    }

    private final class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapLoadTask> taskReference;

        public AsyncDrawable(final Resources res, final Bitmap bitmap, final BitmapLoadTask task) {
            super(res, bitmap);
            taskReference = new WeakReference<>(task);
        }

        public final BitmapLoadTask getBitmapTask() {
            return taskReference.get();
        }
    }

}
