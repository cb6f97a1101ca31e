/*
 * Loads images from file or content URIs as bitmaps downsampled to a display area and rotated by
 * EXIF orientation, and saves bitmaps to a path or to the media store. readBitmap2 first runs
 * decodeBitmap for bounds only to learn the size, then runs it again with a power-of-two sample
 * size. decodeBitmap decodes the file directly when a path exists and legacy storage applies, and
 * otherwise reads through the content resolver; both routes end in BitmapBlurrer.rotateBitmap.
 * Both writers compress at quality 100 and recycle the bitmap afterwards.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import app.App;
import app.error.CrashUtil;
import com.velsavex.corephoto.log.L;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapIO {

    static public Bitmap createErrorBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPaint(paint);
        paint.setTextSize(20f);
        paint.setColor(Color.RED);
        canvas.drawText("Error to load", 10, 30, paint);
        canvas.drawText("Please choose another photo.", 10, 70, paint);
        // Any pending OpenGL error is only logged and traced, and the placeholder is returned
        // either way.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            L.e("BitmapIO", " OpenGLUtils.createErrorBitmap() " + error);
            CrashUtil.trace("OpenGLUtils.createErrorBitmap() glError:" + error);
        }
        return bitmap;
    }


    /**
     * A null descriptor or a read failure gives 0, and any tag value other than 3, 6 or 8,
     * including the default 1, also leaves the rotation at 0.
     */
    private static int getImageOrientation2(FileDescriptor fileDescriptor) {
        int rotation = 0;
        if (fileDescriptor != null) {
            try {
                // EXIF orientation: 3 = 180°, 6 = 90°, 8 = 270°
                int value = new a.k.a.a_2(fileDescriptor).g("Orientation", 1);
                switch (value) {
                    case 6:
                        rotation = 90;
                        break;
                    case 3:
                        rotation = 180;
                        break;
                    case 8:
                        rotation = 270;
                        break;
                }
            } catch (IOException e) {
                L.d("BitmapIO", e.getMessage());
            }
        }
        return rotation;
    }

    public static Bitmap readBitmap2(Uri uri, int disWidth, int disHeight) {
        L.d("BitmapIO", "readBitmap()"
                + " disWidth:" + disWidth
                + " disHeight:" + disHeight);

        Point lRes = getImageDimensions(uri);

        int iW = lRes.x;
        int iH = lRes.y;
        L.d("BitmapIO", " iW:" + iW
                + " iH:" + iH);
        int scale = 1;
        // Halves both sides until the pixel count fits the display area. For a 4000x3000 image and
        // a 1080x1920 area: 12,000,000 > 2,073,600, then 2000x1500 = 3,000,000 is still larger,
        // then 1000x750 = 750,000 fits, giving scale 4.
        while ((iW * iH) > (disWidth * disHeight)) {
            scale *= 2;
            iW /= 2;
            iH /= 2;
        }

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = scale;
        return decodeBitmap(uri, bitmapOptions);
    }

    private static Bitmap decodeBitmap(Uri uri,
                                       BitmapFactory.Options options) {
        // File URIs use their own path; other URIs are resolved through PathUtils, and a null
        // result sends decoding to the content resolver below.
        String path = ContentUtils.isFileUri(uri) ? uri.getPath() : PathUtils.getPathFromUri(uri);

        boolean isLegacy = AppUtils.isLegacyStorageAccessible(path);

        if (!options.inJustDecodeBounds) {
            L.d("BitmapIO", "------------------------------");
            L.d("BitmapIO", "isLegacy:" + isLegacy);
            L.d("BitmapIO", "url:" + uri);
            L.d("BitmapIO", "path:" + path);
        }
        // Direct file decoding needs both a path and legacy access, so on Android Q and later
        // without legacy storage, reading goes through the content resolver even when a path is
        // known.
        Bitmap bitmap = path != null && isLegacy
                ? decodeFileWithOrientation(path, options)
                : readUriBitmap(uri, options);

        L.d("BitmapIO", "------------------------------");
        return bitmap;
    }

    private static Bitmap decodeFileWithOrientation(String path,
                                                    BitmapFactory.Options options) {
        // When options ask only for bounds, this returns no bitmap but fills outWidth and
        // outHeight, which getImageDimensions reads.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        int orientation = 0;

        // The orientation is read from a separately opened stream on the same file; if that fails,
        // the rotation stays 0.
        try (FileInputStream in = new FileInputStream(new File(path))) {
            orientation = getImageOrientation2(in.getFD());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return BitmapBlurrer.rotateBitmap(bitmap, orientation);
    }

    public static Point getImageDimensions(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // The returned bitmap is ignored; the size comes from the out fields that decoding sets on
        // options.
        decodeBitmap(uri, options);

        final int height = options.outHeight;
        final int width = options.outWidth;
        return new Point(width, height);
    }

    private static Bitmap readUriBitmap(Uri uri,
                                        BitmapFactory.Options options) {
        L.d("BitmapIO", "readBitmap()"
                + " uri:" + uri);
        L.d("BitmapIO", "readBitmap()"
                + " options:" + options.inSampleSize + " " + options.inJustDecodeBounds);

        Context context = App.getContext();
        ContentResolver contentResolver = context.getContentResolver();
        Bitmap bitmap = null;
        int orientation = 0;

        // Any failure while opening or decoding is printed, leaving the bitmap null and the
        // rotation 0; try-with-resources closes the descriptor.
        try (ParcelFileDescriptor parcelFileDescriptor =
                     contentResolver.openFileDescriptor(uri, "r")) {
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor =
                        parcelFileDescriptor.getFileDescriptor();

                L.d("BitmapIO", "decodeFileDescriptor() " + fileDescriptor.valid());
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                L.d("BitmapIO", "getImageOrientation() " + fileDescriptor.valid());
                orientation = getImageOrientation2(fileDescriptor);
                L.d("BitmapIO", "angle:" + orientation);

            }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }

        if (options.inJustDecodeBounds) {
            L.d("BitmapIO", "------------------------------");
        } else {
            L.d("BitmapIO", "-------------------------------------------------------------------------");
        }

        return BitmapBlurrer.rotateBitmap(bitmap, orientation);
    }

    /**
     * Writes a Bitmap to a given storage path.
     *
     * @param bitmap      The input bitmap.
     * @param storagePath The storage path.
     */
    public static void writeBitmap2(Bitmap bitmap,
                                    String storagePath) throws java.io.IOException {
        L.d("BitmapIO", "writeBitmap() " + storagePath);
        // A null or already recycled bitmap is skipped, and no file is created.
        if (bitmap != null && !bitmap.isRecycled()) {

            java.io.File file = new File(storagePath);
            final java.io.OutputStream pOutputStream =
                    new java.io.FileOutputStream(file);

            // Only a .png suffix selects PNG; any other path, whatever its extension, is written
            // as JPEG.
            if (storagePath.endsWith(".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, pOutputStream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, pOutputStream);
            }
            pOutputStream.flush();
            pOutputStream.close();
            bitmap.recycle();
        }
    }

    public static Uri saveBitmapToMediaStore(Bitmap bitmap) throws IOException {
        Context context = App.getContext();

        // Creates the destination first: a media store row on Android Q and later, and a file URI
        // under the DCIM folder before that.
        Uri uri = ContentUtils.createMediaUri2("image/jpeg", ".jpg", false);
        OutputStream outputStream = null;
        if (uri != null) {
            outputStream = context.getContentResolver().openOutputStream(uri);
        }

        if (outputStream != null) {
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG,
                    100, outputStream);

            outputStream.flush();
            outputStream.close();
            // The bitmap is recycled whether or not compression succeeded, and a failed compress
            // returns null instead of the URI.
            bitmap.recycle();

            if (!success) {
                return null;
            }
            // Before Q the entry is a plain file URI, so it is passed to the media scanner to
            // enter the media store.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                ContentUtils.scanAddedFile2(uri);
            }
        }
        // If no URI or stream was obtained, the URI as created is returned, possibly null, and
        // nothing is written.
        return uri;
    }
}
