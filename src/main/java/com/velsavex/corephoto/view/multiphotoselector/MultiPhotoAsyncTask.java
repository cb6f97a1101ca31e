/*
 * Downscales selected photos into the app cache and reports back to a listener, all through one
 * static queue. processImage, waitToCallback and clean each wrap a command in a
 * PreProcessImageTask and submit it to SERIAL_EXECUTOR, which hands tasks to the thread pool one
 * at a time, in submit order. So a callback queued by waitToCallback runs only after every task
 * queued before it has finished its background work. Scaled copies are named from the shared
 * photoIndex counter, which clean resets.
 */
package com.velsavex.corephoto.view.multiphotoselector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.error.CrashUtil;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.view.multiphotoselector.model.ImageModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Scales down selected photos in the background, one task at a time,
 * and calls back once the queued work before the callback is done.
 *
 * */

public class MultiPhotoAsyncTask {

    private static final String TAG = "MultiPhotoAsyncTask";

    /**
     * Command values a caller passes to waitToCallback and gets back in Listener.onCallback;
     * neither does any work in the background.
     */
    public static final int CMD_COLLAGE_CALLBACK = 2;
    public static final int CMD_OK_CALLBACK = 3;
    private static final int CMD_PROCESS = 1;
    private static final int CMD_CLEAN = 4;

    /**
     * Names the next cached copy (0.jpg, 1.jpg, ...); it is incremented only inside serial tasks,
     * but clean resets it on the caller's thread at call time, not when the queued clean task
     * runs.
     */
    private static int photoIndex = 0;

    public static void processImage(final ImageModel imageModel, Activity activity, int maxWidth, int maxHeight, int index, Listener listener) {
        L.d(TAG, "processImage()");


        PreProcessImageTask preProcessImageTask = new PreProcessImageTask(CMD_PROCESS, listener);
        preProcessImageTask.setIndex(index);


        // Only the application context is passed, so the queued task does not hold the Activity;
        // the argument order here must match the casts in doInBackground.
        preProcessImageTask.executeOnExecutor(SERIAL_EXECUTOR, imageModel, activity.getApplicationContext(), maxWidth, maxHeight);
    }

    public static void waitToCallback(int cmd, Listener listener) {
        L.d(TAG, "waitToCallback()");

        PreProcessImageTask preProcessImageTask = new PreProcessImageTask(cmd, listener);
        // No arguments: the task does nothing in the background and exists so that its
        // onPostExecute fires after the tasks queued before it.
        preProcessImageTask.executeOnExecutor(SERIAL_EXECUTOR);
    }

    public static void clean(Activity activity) {
        L.d(TAG, "clean()");

        photoIndex = 0;

        // No listener, so onPostExecute never reports anything for a clean.
        PreProcessImageTask preProcessImageTask = new PreProcessImageTask(CMD_CLEAN);
        preProcessImageTask.executeOnExecutor(SERIAL_EXECUTOR, activity.getApplicationContext());
    }

    public interface Listener {
        void onProgress(int index);

        void onCallback(int cmd);
    }

    private static class PreProcessImageTask extends AsyncTask<Object, Void, Void> {
        private int cmd;
        private int index;
        /**
         * Weak, so a queued task does not keep the listener alive; if the listener has been
         * collected, the result is dropped without notice.
         */
        private WeakReference<Listener> weakReference;

        PreProcessImageTask(int cmd) {
            this(cmd, null);
        }

        PreProcessImageTask(int cmd, Listener listener) {
            this.cmd = cmd;
            this.weakReference = new WeakReference<>(listener);
        }


        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        protected Void doInBackground(Object... params) {
            try {

                if (cmd == CMD_PROCESS) {
                    L.d(TAG, "CMD_PROCESS");

                    ImageModel imageModel = (ImageModel) params[0];
                    Context context = (Context) params[1];
                    int maxWidth = (int) params[2];
                    int maxHeight = (int) params[3];

                    // The smaller bound is the target edge; zero or less skips scaling and keeps
                    // the unscaled path.
                    int screenSize = Math.min(maxWidth, maxHeight);

                    String path = imageModel.path;

                    // Images known only by MediaStore id get their file path resolved once and
                    // stored back on the model.
                    if (path == null) {
                        Uri queryImageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(imageModel.imageId));
                        path = FileUtils.getPath(context, queryImageUri);

                        imageModel.path = path;
                    }

                    if (screenSize > 0) {
                        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
                        // Reads only the image dimensions, without allocating pixels, to choose
                        // the sample size.
                        bmpOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, bmpOptions);

                        int bitmapHeight = bmpOptions.outHeight;
                        int bitmapWidth = bmpOptions.outWidth;
                        int scaleSize = 1;
                        // Halves until the pixel count is at most twice a square of screenSize.
                        // Example: screenSize 1080 gives a limit of 2,332,800; a 4000x3000 photo
                        // (12,000,000) goes to 2000x1500 (3,000,000), then 1000x750 (750,000), so
                        // scaleSize is 4.
                        while (bitmapHeight * bitmapWidth > screenSize * 2 * screenSize) {
                            scaleSize *= 2;
                            bitmapHeight /= 2;
                            bitmapWidth /= 2;
                        }
                        L.d(TAG, "inSampleSize:" + scaleSize);
                        // Images already small enough are not copied, and the model keeps its
                        // original path.
                        if (scaleSize > 1) {
                            Bitmap scaledBitmap = AppUtils.readFileBitmap(path, scaleSize);

                            File multiPhotoDir = new File(context.getCacheDir(), "/multi/");
                            if (!multiPhotoDir.exists()) {
                                if (multiPhotoDir.mkdir())
                                    L.d(TAG, "create cache dir for multi photo");
                            }

                            File multiPhotoFile = new File(context.getCacheDir(), "/multi/" + photoIndex + ".jpg");

                            String scaledPath = multiPhotoFile.getAbsolutePath();

                            // Incremented before the write, so each scaled photo gets its own file
                            // name even if the copy throws.
                            photoIndex++;

                            AppUtils.getInstance().copyImageToFile(scaledBitmap, scaledPath, false);

                            imageModel.path = scaledPath;

                            L.d(TAG, "pre-process: path:" + imageModel.path);
                        }
                    }
                } else if (cmd == CMD_CLEAN) {
                    L.d(TAG, "CMD_CLEAN");

                    Context context = (Context) params[0];

                    File multiPhotoDir = new File(context.getCacheDir(), "/multi/");

                    if (multiPhotoDir.exists()) {
                        File[] files = multiPhotoDir.listFiles();

                        for (File file : files) {
                            if (file != null && file.exists()) {
                                if (file.delete())
                                    L.d(TAG, "file is deleted.");
                            }
                        }
                    } else {
                        L.d(TAG, "folder not exists.");
                    }
                } else if (cmd == CMD_OK_CALLBACK) {
                    L.d(TAG, "CMD_OK_CALLBACK");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            L.d(TAG, "onPostExecute() cmd:" + cmd + " " + (weakReference.get() == null));

            if (weakReference.get() != null) {
                // Both callback commands go through onCallback with the original cmd, so the
                // listener can tell them apart.
                if (cmd == CMD_OK_CALLBACK || cmd == CMD_COLLAGE_CALLBACK) {
                    L.d(TAG, "onCallback()");
                    weakReference.get().onCallback(cmd);
                } else if (cmd == CMD_PROCESS) {
                    L.d(TAG, "onProgress()");
                    // index is the caller's position given to processImage, not photoIndex.
                    weakReference.get().onProgress(index);
                }
            }
        }
    }

    private static final int KEEP_ALIVE = 1;

    /**
     * Runs submitted tasks strictly one after another, in arrival order, on THREAD_POOL_EXECUTOR.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> mTasks = new ArrayDeque<>();
        Runnable mActive;

        public synchronized void execute(final Runnable r) {
            // Each task is wrapped so that the next one is started from finally, whether it
            // finished or threw; a thrown exception is also reported through CrashUtil.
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
            // Starts the chain only when idle; otherwise the running task's finally picks this one
            // up.
            if (mActive == null) {
                scheduleNext();
            }
        }

        synchronized void scheduleNext() {
            // mActive becomes null when the queue empties, which lets the next execute restart the
            // chain.
            if ((mActive = mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }
    }

    /**
     * Pool sizing: CPU_COUNT+1 core threads and up to 2*CPU_COUNT+1 threads, with threads beyond
     * the core kept idle for KEEP_ALIVE seconds, a 128-slot queue, and threads named "AsyncTask
     * #n".
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * Declared before THREAD_POOL_EXECUTOR, but it reads that field only when a task is scheduled,
     * after class initialization has finished.
     */
    private static final Executor SERIAL_EXECUTOR = new SerialExecutor();
    private static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
}
