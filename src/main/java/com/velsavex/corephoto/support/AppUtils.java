/*
 * Handles the app's bitmap and file chores: decoding from assets or from files, downsampling and
 * EXIF rotation, rotating and mirroring, writing bitmaps as PNG or JPEG, copying and listing
 * files, and small unit conversions. A file bitmap goes from readFileBitmap(path, w, h) to
 * readFileBitmap(path, sampleSize) and then to rotateImageIfRequired. The geometry helpers recycle
 * their input whenever they return a new bitmap, so callers keep only the returned one. The single
 * instance holds the application context, which the asset, folder and save methods share.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.log.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Process-wide helper for the app's picture folder, asset and file bitmaps, and small device
 * utilities. The instance members need init(Context) first; the static ones do not.
 */
public class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * Only init assigns it and nothing clears it; getInstance and getInstantce both return it.
     */
    private static AppUtils instance = null;

    private Context context;

    /**
     * Holds the application context, so no Activity is retained. With a null ctx and no instance
     * yet, this returns null.
     */
    public static AppUtils init(Context ctx) {
        // The check outside the lock lets later calls skip locking. The second check under the
        // lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AppUtils.class) {
                if (instance == null && ctx != null) {
                    // A later init with another context returns the first instance unchanged, so
                    // the context kept is the one from the first non-null call.
                    instance = new AppUtils(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until init has been called with a non-null context.
     */
    public static AppUtils getInstance() {
        return instance;
    }

    /**
     * Gives the same result as getInstance.
     */
    public static AppUtils getInstantce() {
        return instance;
    }

    private AppUtils(Context ctx) {
        this.context = ctx;
    }

    /**
     * The folder saved works go to: DCIM/&lt;app name&gt; on the external storage, the folder the
     * gallery lists. It is created when missing.
     */
    public File getRootFolder() {
        // The path is built from Environment.getExternalStorageDirectory, DCIM and the app_name
        // string, so changing that string moves where new works are saved.
        File folder = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM),
                context.getString(R.string.app_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public Bitmap readAssetBitmap(String path) {
        // Sample size 1 decodes at full resolution.
        return readAssetBitmap(path, 1);
    }

    public Bitmap readAssetBitmap(String path, int inSampleSize) {
        return readAssetBitmap(path, inSampleSize, true);
    }

    /**
     * Decodes an ARGB_8888 bitmap from the assets folder, or null if it cannot be read. With
     * isPremultiplied false the colour channels keep their stored values, which masks read
     * pixel by pixel need.
     */
    public Bitmap readAssetBitmap(String path, int inSampleSize, boolean isPremultiplied) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize of 2 halves each side, so a 2000x1000 asset decodes to 1000x500.
        options.inSampleSize = inSampleSize;
        // Asking for ARGB_8888 keeps alpha and 8 bits a channel, whatever format the asset is
        // stored in.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPremultiplied = isPremultiplied;

        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            // A missing asset throws from open and lands here, and the caller then gets null.
            e.printStackTrace();
            L.e(TAG, "file not found in assets folder: " + path);
        } catch (OutOfMemoryError e) {
            // Running out of memory while decoding is caught too, so a large asset yields null
            // instead of ending the process.
            L.e(TAG, "readAssetBitmap() OutOfMemoryError: " + path);
        } finally {
            // open may have failed before is was set, hence the null check. A failed close is only
            // printed, so a decoded bitmap is still returned.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public void copyImageToFile(Bitmap bitmap, String path) throws IOException {
        // This form recycles the bitmap after writing it.
        copyImageToFile(bitmap, path, true);
    }

    /**
     * Writes the bitmap to path: a name ending in ".png" as PNG, anything else as JPEG at
     * quality 100. A null or recycled bitmap writes nothing. With isRecycle the bitmap is
     * recycled afterwards, so callers must not use it again.
     */
    public void copyImageToFile(Bitmap bitmap, String path, boolean isRecycle) throws IOException {
        L.d(TAG, "copyImageToFile() " + path);
        // A recycled bitmap can no longer be compressed, so it is skipped instead of throwing.
        if (bitmap != null && !bitmap.isRecycled()) {
            // FileOutputStream creates the file or truncates an existing one; the parent folder
            // must already exist.
            OutputStream out = new FileOutputStream(new File(path));
            // The test is case-sensitive: "a.PNG" is written as JPEG.
            if (path.endsWith(".png")) {
                // PNG is lossless, so the quality value has no effect on it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            out.flush();
            out.close();
            // The bitmap is recycled only after compress has written its pixels and the stream is
            // closed.
            if (isRecycle) {
                bitmap.recycle();
            }
        }
    }

    public void copyImageToFile(Bitmap bitmap, File file) throws IOException {
        // Like the two-argument path form, this recycles the bitmap.
        copyImageToFile(bitmap, file.getAbsolutePath(), true);
    }

    /**
     * Decodes the file at a size near reqWidth x reqHeight: the sample size doubles until the
     * pixel count fits within reqWidth*reqHeight. For example, 4000x3000 against 1080x1920 gives
     * inSampleSize 4. Returns null when the file is missing or cannot be decoded.
     */
    public static Bitmap readFileBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so measuring
        // even a huge file costs little memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // long keeps the pixel product from overflowing int; 50000x50000 is 2.5e9. A missing or
        // undecodable file leaves both at -1, so the product is 1, no halving happens, and the
        // second decode returns null.
        long iW = options.outWidth;
        long iH = options.outHeight;
        int scale = 1;
        // The sample size stays a power of two, which is the kind of value the decoder rounds to.
        // A request of 0 still ends, because halving reaches a side of 0.
        while (iW * iH > (long) reqWidth * reqHeight) {
            scale *= 2;
            iW /= 2;
            iH /= 2;
        }
        return readFileBitmap(path, scale);
    }

    /**
     * Decodes the file with the given inSampleSize into a mutable bitmap (callers blur it in
     * place), turned upright by its EXIF orientation. Returns null when the file is missing or
     * cannot be decoded.
     */
    public static Bitmap readFileBitmap(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inMutable = true;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            L.e(TAG, "readFileBitmap() OutOfMemoryError: " + path);
        }
        if (bitmap != null) {
            // The orientation is read from the file's EXIF apart from the decode. When it is not
            // 0, the decoded bitmap is recycled and replaced by the rotated copy.
            bitmap = rotateImageIfRequired(bitmap, getImageOrientation(path));
        }
        return bitmap;
    }

    /**
     * Maps the EXIF orientation to degrees: 6 = 90, 3 = 180, 8 = 270. Any other value, and a
     * failed read, gives 0.
     */
    private static int getImageOrientation(String path) {
        int rotation = 0;
        try {
            int value = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (value) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            // An unreadable file ends here with rotation 0; if the exception has no message, L
            // drops the log line.
            L.d(TAG, e.getMessage());
        }
        return rotation;
    }

    /**
     * Rotates clockwise by the quarter turn nearest to degrees, which may be a device orientation
     * (0..359, or negative when unknown, which rotates nothing). No turn returns the bitmap
     * itself; otherwise the input is recycled and the rotated copy returned.
     */
    public static Bitmap rotateImageIfRequired(Bitmap bitmap, int degrees) {
        // Adding 45 before dividing rounds to the nearest quarter turn. 100 gives 145/90 = 1
        // (90°), 300 gives 3 (270°), and 350 gives 395/90 = 4, which % 4 turns into 0, so nothing
        // rotates.
        int quarterTurns = degrees < 0 ? 0 : (degrees + 45) / 90 % 4;
        if (quarterTurns == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(quarterTurns * 90);
        // With filtering on, pixels are smoothed. A quarter or three-quarter turn swaps width and
        // height, so 4000x3000 becomes 3000x4000.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the same object, and that one must not be recycled.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Mirrors the bitmap: direction 1 flips it vertically (top to bottom), any other value
     * horizontally. The input is recycled when a copy is made.
     */
    public static Bitmap flipBitmap(Bitmap bitmap, int direction) {
        Matrix matrix = new Matrix();
        if (direction == 1) {
            // A y scale of -1 mirrors top to bottom; the x scale of -1 below mirrors left to
            // right.
            matrix.preScale(1.0f, -1.0f);
        } else {
            matrix.preScale(-1.0f, 1.0f);
        }
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (flipped != bitmap) {
            bitmap.recycle();
        }
        return flipped;
    }

    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead of
        // its default place.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale; the 15-character result, e.g.
     * "20240131_235959", sorts in time order.
     */
    public static String getTimeStamp() {
        // A new SimpleDateFormat is made on each call, because that class is not safe to share
        // between threads.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            // Flags 0 asks for no extra data. A name that is not installed throws
            // NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Never returns null. If the lookup fails, it returns an empty PackageInfo with packageName
     * "".
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The versionName of this empty PackageInfo stays null.
            info = new PackageInfo();
            info.packageName = "";
        }
        return info;
    }

    /**
     * Replaces dst with a byte copy of src.
     */
    public static void copyFile(File src, File dst) throws IOException {
        // in is opened first and closed last by the outer finally, so a failure opening dst still
        // closes src.
        InputStream in = new FileInputStream(src);
        try {
            // FileOutputStream truncates an existing dst before the copy begins.
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[4096];
                int read;
                // read returns how many bytes it actually filled, and only those are written; a
                // 10000-byte file goes in chunks of 4096, 4096 and 1808.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * The files directly in dir whose names end with ext, or null when dir cannot be listed.
     */
    public static List<File> readFiles(File dir, String ext) {
        // listFiles returns null when dir is not a directory or cannot be read, and callers must
        // check for that; an empty folder gives an empty list.
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        List<File> result = new ArrayList<>();
        for (File file : files) {
            // Subfolders are skipped, and the suffix test is case-sensitive: ext ".jpg" misses
            // "a.JPG".
            if (file.isFile() && file.getName().endsWith(ext)) {
                result.add(file);
            }
        }
        return result;
    }

    public static int dipToPX(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, which becomes 5 instead of being cut to 4.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float convertPixelsToDp(float px, Context context) {
        // densityDpi / 160 is the dp-to-pixel scale, so at 480 dpi 90 px gives 30 dp; the result
        // is not rounded.
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }
}
