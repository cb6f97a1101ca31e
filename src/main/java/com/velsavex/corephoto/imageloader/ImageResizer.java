/*
 * Loads images off the main thread and puts them into ImageViews. loadImage sets a grey
 * AsyncDrawable placeholder that points back to its BitmapWorkerTask, then runs the task on the
 * shared thread pool, where the subclass's processBitmap makes the bitmap. Both links are weak
 * references, so neither the view nor the task is kept alive through them. When a result comes
 * back, getBitmapWorkerTask reads the view's current placeholder, and the bitmap is set only if
 * that still points to the same task.
 */
package com.velsavex.corephoto.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads bitmaps into image views in the background. A subclass says how one is made from its
 * data (processBitmap); a grid that reuses its cells shows only the latest load of each view.
 */
public abstract class ImageResizer {

    /**
     * imageSize is the size the caller shows the images at; the views scale what comes back.
     */
    public ImageResizer(Context context, int imageSize) {
    }

    /**
     * Runs on a pool thread, so it must not touch views; a null result leaves the placeholder in
     * place.
     */
    protected abstract Bitmap processBitmap(Object data);

    /**
     * Shows a grey placeholder at once, cancels the view's older load and sets the bitmap when it
     * is ready.
     */
    public void loadImage(Object data, ImageView imageView) {
        BitmapWorkerTask oldTask = getBitmapWorkerTask(imageView);
        if (oldTask != null) {
            oldTask.cancel(true);
        }
        BitmapWorkerTask task = new BitmapWorkerTask(imageView);
        imageView.setImageDrawable(new AsyncDrawable(task));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
    }

    /**
     * Null when the view is null, already shows a finished image, or its task has been collected.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null && imageView.getDrawable() instanceof AsyncDrawable) {
            return ((AsyncDrawable) imageView.getDrawable()).bitmapWorkerTaskReference.get();
        }
        return null;
    }

    private class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
        private final WeakReference<ImageView> imageViewReference;

        BitmapWorkerTask(ImageView imageView) {
            imageViewReference = new WeakReference<>(imageView);
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            // A task cancelled before it starts skips processBitmap.
            if (isCancelled()) {
                return null;
            }
            return processBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            ImageView imageView = imageViewReference.get();
            // A view reused for another load points at a newer task; this result is dropped.
            if (!isCancelled() && bitmap != null && imageView != null && getBitmapWorkerTask(imageView) == this) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    private static class AsyncDrawable extends ColorDrawable {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        AsyncDrawable(BitmapWorkerTask bitmapWorkerTask) {
            super(0xff808080);
            bitmapWorkerTaskReference = new WeakReference<>(bitmapWorkerTask);
        }
    }
}
