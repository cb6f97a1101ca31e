/*
 * Loads bitmaps into ImageViews off the UI thread, from a file (optionally EXIF-rotated), an
 * asset, a resource, a cached video frame or a URL. Each load call first checks whether the view
 * already carries a task for the same key, and does nothing if so. Otherwise it cancels that task,
 * ties a new BitmapWorkerTask to the view through an AsyncDrawable placeholder or the view's tag,
 * and queues it. Tasks pass through SerialExecutor, which hands them one at a time to a bounded
 * thread pool. onPostExecute sets the result only if the view still points at that same task.
 */
package com.velsavex.corephoto.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import app.error.CrashUtil;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MyImageLoader2 {

    /**
     * Request type codes; each becomes element 0 of the params array, and doInBackground reads the
     * remaining elements by position for that type.
     */
    private static final int TYPE_IMAGE_FILE = 10;
    private static final int TYPE_IMAGE_FILE_WITH_ORIENTATION = 11;

    private static final int TYPE_IMAGE_ASSET = 20;
    private static final int TYPE_IMAGE_RESOURCE = 30;
    private static final int TYPE_THUMB_FILE = 40;
    private static final String TAG = "MyImageLoader2";
    private static final int TYPE_IMAGE_URL = 50;
    private static final int KEEP_ALIVE = 1;
    /**
     * With 4 cores the pool keeps 5 core threads and can grow to 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;


    /**
     * Bounded to 128 waiting runnables; SerialExecutor submits the next runnable only as the
     * previous one finishes, so this queue stays short.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<>(128);

    /**
     * Decodes a plain file with the given options, showing placeHolderBitmap until the result
     * arrives; the path doubles as the task key.
     */
    public static void loadBitmap(Context context, String path, ImageView imageView, Bitmap placeHolderBitmap, BitmapFactory.Options options) {

        if (!isTaskExecuting(path, imageView)) {
            // Create and execute the background task
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, path);
            BitmapDrawable placeHolderDrawable = new AsyncDrawable(context.getResources(), placeHolderBitmap, task);
            imageView.setImageDrawable(placeHolderDrawable);
            execute(task, TYPE_IMAGE_FILE, path, options);
        }
    }

    /**
     * EXIF-aware variant: the placeholder is stored as the view's tag rather than its drawable, so
     * the view keeps its current image while the rotated file decodes; getBitmapWorkerTask falls
     * back to the tag to find this task.
     */
    public static void loadBitmap(Context context, String path, ImageView imageView, BitmapFactory.Options options) {
        if (!isTaskExecuting(path, imageView)) {
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, path);
            BitmapDrawable placeHolderDrawable = new AsyncDrawable(context.getResources(), null, task);
            imageView.setTag(placeHolderDrawable);
            execute(task, TYPE_IMAGE_FILE_WITH_ORIENTATION, path, options);
        }
    }

    /**
     * Resource variant keyed by resId; the Integer key is compared with equals, so a String path
     * key never matches it.
     */
    public static void loadBitmap(Context context, int resId, ImageView imageView, Bitmap placeHolderBitmap, BitmapFactory.Options options) {

        if (!isTaskExecuting(resId, imageView)) {
            // Create and execute the background task
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, resId);
            BitmapDrawable placeHolderDrawable = new AsyncDrawable(context.getResources(), placeHolderBitmap, task);
            imageView.setImageDrawable(placeHolderDrawable);
            // Params are {type, Resources, resId, options}, matching the TYPE_IMAGE_RESOURCE
            // branch in doInBackground.
            execute(task, TYPE_IMAGE_RESOURCE, context.getResources(), resId, options);
        }
    }

    /**
     * Loads a video thumbnail from the app cache, creating and caching it on first use.
     */
    public static void loadThumb(Context context, String path, ImageView imageView, Bitmap placeHolderBitmap, BitmapFactory.Options options) {

        if (!isTaskExecuting(path, imageView)) {
            // Create and execute the background task
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, path);
            BitmapDrawable placeHolderDrawable = new AsyncDrawable(context.getResources(), placeHolderBitmap, task);
            imageView.setImageDrawable(placeHolderDrawable);
            execute(task, TYPE_THUMB_FILE, context, path, options);
        }
    }

    /**
     * Asset variant; inSampleSize is passed straight to AppUtils.readAssetBitmap instead of
     * through an Options object.
     */
    public static void loadBitmap(Context context, String path, ImageView imageView, Bitmap placeHolderBitmap, int inSampleSize) {
        if (!isTaskExecuting(path, imageView)) {
            // Create and execute the background task
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, path);
            BitmapDrawable placeHolderDrawable = new AsyncDrawable(context.getResources(), placeHolderBitmap, task);
            imageView.setImageDrawable(placeHolderDrawable);
            execute(task, TYPE_IMAGE_ASSET, path, inSampleSize);
        }
    }

    /**
     * URL variant with an empty placeholder; the image is downloaded and decoded without scaling.
     */
    public static void loadBitmap(Context context, String path, ImageView imageView) {
        if (!isTaskExecuting(path, imageView)) {
            // Create and execute the background task
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, path);
            BitmapDrawable placeHolderDrawable = new AsyncDrawable(context.getResources(), null, task);
            imageView.setImageDrawable(placeHolderDrawable);
            execute(task, TYPE_IMAGE_URL, path);
        }
    }

    private static void execute(AsyncTask<Object, Void, Bitmap> task, Object... obj) {
        // All loads share SERIAL_EXECUTOR, so they decode one after another in submission order.
        task.executeOnExecutor(SERIAL_EXECUTOR, obj);
    }

    /**
     * Returns true only when the view's current task has an equal key, telling the caller to skip
     * the load. A different key cancels the old task with interruption and returns false, and a
     * view with no task also returns false.
     */
    private static boolean isTaskExecuting(Object object, ImageView imageView) {
        boolean result = false;
        BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            Object bitmapData = bitmapWorkerTask.taskId;
            // Cancel the running task if it loads different data
            result = bitmapData.equals(object);

            if (!result) {
                // Cancelling makes the old task's onPostExecute drop its bitmap, so a reused view
                // does not receive the earlier request's image.
                bitmapWorkerTask.cancel(true);
            }
        }
        return result;
    }

    /**
     * The drawable is checked before the tag; returns null when the view is null, holds no
     * AsyncDrawable in either place, or the task's weak reference has been cleared.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof AsyncDrawable) {
                return ((AsyncDrawable) drawable).getBitmapWorkerTask();
            } else if (imageView.getTag() != null && imageView.getTag() instanceof AsyncDrawable) {
                return ((AsyncDrawable) imageView.getTag()).getBitmapWorkerTask();
            }
        }
        return null;
    }


    /**
     * Params are {type, path, options}. EXIF orientation is read from the file, converted to
     * degrees and applied after decoding; an IOException while reading EXIF returns null.
     */
    private static Bitmap getOrientatedBitmap(Object[] params) {
        Bitmap rotatedBitmap = null;
        String path = (String) params[1];
        try {
            ExifInterface exif = new ExifInterface(path);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            rotation = exifToDegrees(rotation);
            Bitmap bitmap = BitmapFactory.decodeFile((String) params[1], (BitmapFactory.Options) params[2]);
            if (bitmap != null) {
                rotatedBitmap = rotateImage(bitmap, rotation);
                // Recycle the decoded source only if rotation made a copy; with rotation 0 the
                // same bitmap is returned.
                if (rotatedBitmap != bitmap) {
                    bitmap.recycle();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotatedBitmap;
    }


    /**
     * Maps only the three pure rotation tags; every other value, including flipped or transposed
     * orientations, gives 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    private static Bitmap getVideoThumb(Context context, String mPath) {
        Bitmap bitmap = null;
        // The cache name is the file name without its extension, hidden with a leading dot:
        // /x/clip.mp4 becomes cacheDir + "/.clip.jpg".
        String cacheName = mPath.substring(mPath.lastIndexOf("/") + 1, mPath.lastIndexOf("."));
        cacheName = cacheName + ".jpg";
        cacheName = context.getCacheDir() + "/." + cacheName;
        File cacheFile = new File(cacheName);
        if (cacheFile.exists()) {
            bitmap = AppUtils.readFileBitmap(cacheName, 1);
        }
        try {
            // Reached when there was no cache file or reading it gave null. The fresh frame is
            // written to the cache and then read back, so the returned bitmap comes from the
            // cached file.
            if (bitmap == null) {
                bitmap = ThumbnailUtils.createVideoThumbnail(mPath, MediaStore.Video.Thumbnails.MINI_KIND);
                if (AppUtils.getInstance() != null) {
                    AppUtils.getInstance().copyImageToFile(bitmap, cacheName);
                } else {
                    L.e(TAG, "AppUtils.getInstance() == null ");
                }
                bitmap = AppUtils.readFileBitmap(cacheName, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Decodes the whole stream at full size; on any failure the message is logged and null is
     * returned, and the stream is closed either way.
     */
    private static Bitmap downloadImage(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns the input untouched for 0. Otherwise createBitmap builds a new bitmap sized to the
     * transformed bounds, so 90 and 270 swap width and height.
     */
    private static Bitmap rotateImage(Bitmap bitmap, int rotate) {
        Bitmap rResult = bitmap;
        if (rotate != 0) {
            Matrix matrix = new Matrix();
            if (rotate == 90) {
                matrix.postRotate(90);
            } else if (rotate == 180) {
                matrix.postRotate(180);
            } else if (rotate == 270) {
                matrix.postRotate(270);
            }
            rResult = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return rResult;
    }

    /**
     * Carries a load's key and a weak view reference; isTaskExecuting compares the key, and
     * onPostExecute compares the task's identity.
     */
    private static class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
        Object taskId;
        private final WeakReference<ImageView> imageViewReference;

        BitmapWorkerTask(ImageView imageView, Object taskid) {
            // Use a WeakReference to ensure the ImageView can be garbage collected
            imageViewReference = new WeakReference<>(imageView);
            taskId = taskid;
        }

        // Decode image in background.
        @Override
        protected Bitmap doInBackground(Object... params) {

            // A task cancelled while waiting in the serial queue returns at once without decoding.
            if (isCancelled()) {
                return null;
            }
            Bitmap bitmap = null;
            // Element 0 picks the branch; an unknown code leaves the result null.
            switch ((int) (params[0])) {
                case TYPE_IMAGE_FILE_WITH_ORIENTATION:
                    bitmap = getOrientatedBitmap(params);
                    break;
                case TYPE_IMAGE_FILE:
                    bitmap = BitmapFactory.decodeFile((String) params[1], (BitmapFactory.Options) params[2]);
                    break;
                case TYPE_IMAGE_ASSET:
                    bitmap = AppUtils.getInstance().readAssetBitmap((String) params[1], (int) params[2]);
                    break;
                case TYPE_IMAGE_RESOURCE:
                    bitmap = BitmapFactory.decodeResource((Resources) params[1], (int) params[2], (BitmapFactory.Options) params[3]);
                    break;
                case TYPE_THUMB_FILE:
                    bitmap = getVideoThumb((Context) params[1], (String) params[2]);
                    break;
                case TYPE_IMAGE_URL:
                    bitmap = downloadImage((String) params[1]);
                    break;
            }
            return bitmap;
        }

        // Once complete, see if ImageView is still around and set bitmap.
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task's bitmap is discarded even if decoding finished.
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewReference.get() != null) {
                if (bitmap != null) {
                    final ImageView imageView = imageViewReference.get();
                    final BitmapWorkerTask bitmapWorkerTask =
                            getBitmapWorkerTask(imageView);
                    // Only the task the view currently points at may set its image, so a view
                    // reused for another request keeps the newer result.
                    if (this == bitmapWorkerTask) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    /**
     * Placeholder drawable that lets a view point back to its pending task, holding that task only
     * through a weak reference.
     */
    private static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference = new WeakReference<>(bitmapWorkerTask);
        }

        BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    /**
     * Names pool threads sequentially: AsyncTask #1, #2, and so on.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * Threads above the core size end after one idle second (KEEP_ALIVE).
     */
    private static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

    private static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * Runs submitted runnables strictly one after another: each is wrapped so that, when it ends
     * or throws, scheduleNext hands the next queued runnable to the pool.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
        Runnable mActive;

        public synchronized void execute(final Runnable r) {
            mTasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashUtil.report(e);
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Starts the chain only when nothing is active; otherwise the running wrapper's
            // finally block picks this one up later.
            if (mActive == null) {
                scheduleNext();
            }
        }

        /**
         * Synchronized with execute, so mActive and mTasks change together; mActive becomes null
         * when the queue empties, which lets the next execute restart the chain.
         */
        synchronized void scheduleNext() {
            if ((mActive = mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }
    }
}
