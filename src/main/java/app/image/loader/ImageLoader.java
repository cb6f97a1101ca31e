/*
 * Loads bitmaps off the main thread into ImageViews that may be recycled for other items. Each
 * display call puts a placeholder LoadedDrawable on the view that weakly references its LoadTask,
 * cancels an older task bound to a different key, and queues the new task. Every task goes through
 * SerialExecutor, which hands the thread pool one wrapped runnable at a time, so loads run one
 * after another. A finished task sets its bitmap only if the view still points back to that same
 * task, so results for views since rebound to other keys are dropped.
 */
package app.image.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import app.error.CrashUtil;
import app.util.AssetBitmapLoader;
import app.util.BitmapIO;
import app.util.MediaThumbnails;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageLoader {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 cores the pool's core size is 5 and its maximum 9, with a 1-second idle keep-alive.
     * Because SerialExecutor submits the next runnable only after the previous one ends, at most
     * one pool thread is busy with a load at any time.
     */
    private static final int corePoolSize = cpuCount + 1;
    private static final int maximumPoolSize = cpuCount * 2 + 1;

    private static final BlockingQueue<Runnable> poolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 1 in creation order, so the second thread is named
            // AsyncTask #2.
            return new Thread(r, "AsyncTask #" + threadCount.getAndIncrement());
        }
    };

    private static final Executor serialExecutor = new SerialExecutor();

    private static final Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
            1, TimeUnit.SECONDS, poolWorkQueue, threadFactory);

    private static void executeTask(AsyncTask<Object, Void, Bitmap> task, Object... params) {
        // Every load goes through the serial executor, so loads start and finish in the order they
        // were requested.
        task.executeOnExecutor(serialExecutor, params);
    }

    private static class LoadedDrawable extends BitmapDrawable {

        /**
         * Weak, so the drawable does not keep a finished task alive; once the task is collected,
         * getTask returns null and the view counts as having no pending load.
         */
        private final WeakReference<LoadTask> taskRef;

        LoadedDrawable(Resources res, Bitmap bitmap, LoadTask task) {
            super(res, bitmap);
            taskRef = new WeakReference<>(task);
        }

        LoadTask getTask() {
            return taskRef.get();
        }
    }

    private static class LoadTask extends AsyncTask<Object, Void, Bitmap> {

        private final WeakReference<ImageView> imageViewRef;
        /**
         * The URI or path this task loads; cancelPotentialWork compares it with equals to decide
         * whether a new request repeats this one.
         */
        Object key;

        LoadTask(ImageView imageView, Object key) {
            imageViewRef = new WeakReference<>(imageView);
            this.key = key;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            // A task cancelled while still waiting in the queue exits here without decoding.
            if (isCancelled()) {
                return null;
            }

            // The kind code is set by the display method: 1 is a sized URI decode with width and
            // height, 2 is an asset path with a sample size, and 3 is a media thumbnail with a
            // video flag. Any other code returns null.
            int type = (int) params[0];

            Bitmap bitmap = null;
            switch (type) {
                case 1:
                    bitmap = BitmapIO.readBitmap2((Uri) params[1], (int) params[2], (int) params[3]);
                    break;
                case 2:
                    bitmap = AssetBitmapLoader.loadAssetSampled((String) params[1], (Integer) params[2]);
                    break;

                case 3:
                    bitmap = MediaThumbnails.getThumbnail((Uri) params[1], (boolean) params[2]);
                    break;
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A task cancelled after it decoded discards its bitmap here.
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewRef.get() != null && bitmap != null) {
                ImageView imageView = imageViewRef.get();
                LoadTask task = getBitmapWorkerTask(imageView);
                // Identity check against the view's current task. If the view was rebound
                // meanwhile, its drawable points to the newer task and this bitmap is dropped.
                if (this == task) {
                    // This replaces the LoadedDrawable, so the view then has no bound task, and a
                    // later request for any key, even the same one, starts a fresh load.
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    private static LoadTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof LoadedDrawable) {
                return ((LoadedDrawable) drawable).getTask();
            }

            if (imageView.getTag() != null && imageView.getTag() instanceof LoadedDrawable) {
                return ((LoadedDrawable) imageView.getTag()).getTask();
            }
        }
        return null;
    }

    private static boolean cancelPotentialWork(Object key, ImageView imageView) {
        LoadTask tack = getBitmapWorkerTask(imageView);

        if (tack != null) {
            // Suppose a recycled cell is still loading URI A. Asked for URI B, it cancels the A
            // task with interruption and returns false, so a B task starts. Asked for A again, it
            // returns true and nothing new is queued.
            if (!tack.key.equals(key)) {
                tack.cancel(true);
                return false;
            }
            return true;
        }

        // 没有正在工作的工人，可以使用。
        return false;
    }

    public static void displayFromUriSized(Context context, Uri uri, ImageView imageView,
                                           Bitmap placeholder, int reqWidth, int reqHeight) {
        // The placeholder carrying the task is set before the task is queued, so the view already
        // points at it when onPostExecute checks.
        if (!cancelPotentialWork(uri, imageView)) {
            LoadTask task = new LoadTask(imageView, uri);

            LoadedDrawable loadedDrawable = new LoadedDrawable(context.getResources(), placeholder, task);
            imageView.setImageDrawable(loadedDrawable);

            // Arguments match kind code 1 and the casts in doInBackground: uri, width, height.
            executeTask(task, 1, uri, reqWidth, reqHeight);
        }
    }

    public static void displayFromPath(Context context, String path, ImageView imageView, Bitmap placeholder, int inSampleSize) {
        if (!cancelPotentialWork(path, imageView)) {
            LoadTask task = new LoadTask(imageView, path);

            LoadedDrawable loadedDrawable = new LoadedDrawable(context.getResources(), placeholder, task);
            imageView.setImageDrawable(loadedDrawable);

            // Kind code 2: path, then the sample size, which doInBackground casts back to Integer.
            executeTask(task, 2, path, inSampleSize);
        }
    }

    public static void displayVideoThumbnail(Context context, Uri uri, ImageView imageView, Bitmap placeholder, boolean isVideo) {
        if (!cancelPotentialWork(uri, imageView)) {
            LoadTask task = new LoadTask(imageView, uri);

            LoadedDrawable loadedDrawable = new LoadedDrawable(context.getResources(), placeholder, task);
            imageView.setImageDrawable(loadedDrawable);

            // Kind code 3: uri and the video flag, both passed to MediaThumbnails.getThumbnail.
            executeTask(task, 3, uri, isVideo);
        }
    }

    private static class SerialExecutor implements Executor {
        /**
         * Wrapped runnables waiting in submission order; active holds the one handed to the pool,
         * or null when none is running.
         */
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        synchronized void scheduleNext() {
            // Polling and submitting happen under the lock, so a call to execute and a runnable
            // that is finishing cannot both start the next one.
            if ((active = tasks.poll()) != null) {
                threadPoolExecutor.execute(active);
            }
        }

        @Override
        public synchronized void execute(final Runnable runnable) {
            tasks.offer(() -> {
                // Exceptions are printed and passed to CrashUtil.report instead of breaking the
                // chain; the finally block always moves on to the next queued runnable.
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashUtil.report(e);
                } finally {
                    scheduleNext();
                }
            });

            // Starts the queue only when it is idle; otherwise the running wrapper's finally block
            // picks this runnable up.
            if (active == null) {
                scheduleNext();
            }
        }
    }
}
