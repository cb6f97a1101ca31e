/*
 * Decodes bitmaps from the app's assets through a chain of overloads that fill in defaults: a
 * URI's path names the asset, the sample size defaults to 1 and the colour config to ARGB_8888.
 * Every overload ends in one decoder, which opens the asset stream, reports any exception or
 * out-of-memory error and closes the stream in all cases.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.Nullable;

import app.App;
import app.error.CrashUtil;
import com.velsavex.corephoto.log.L;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapLoader {

    public static Bitmap loadFromUri(Uri uri) {
        if (uri == null || uri.getPath() == null) return null;

        // The path's first character is dropped, so a URI path of /frames/a.png reads the asset
        // frames/a.png.
        return AssetBitmapLoader.loadAsset(uri.getPath().substring(1));
    }

    public static Bitmap loadAsset(String name) {
        return loadAssetSampled(name, 1);
    }

    public static Bitmap loadAssetSampled(String name, int sample) {
        return loadAssetWithConfig(name, sample, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap loadAssetWithConfig(String name, int mInSampleSize, Bitmap.Config config) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // A sample size of 2 halves each side, so a 1000x800 asset decodes to 500x400.
        bitmapOptions.inSampleSize = mInSampleSize;
        bitmapOptions.inPreferredConfig = config;

        return readAssetBitmap2(name, bitmapOptions);
    }

    /**
     * Reads a Bitmap from the assets folder.
     *
     * @param fileName      The asset file name.
     * @param bitmapOptions The decoding options.
     * @return The decoded bitmap, or null if it could not be read.
     */
    @Nullable
    public static Bitmap readAssetBitmap2(String fileName, BitmapFactory.Options bitmapOptions) {
        Context context = App.getContext();
        // Low-memory state is read before decoding so it can be included in the out-of-memory
        // trace.
        boolean isLowMemory = App.isLowMemory(context);
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(is, null, bitmapOptions);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
            CrashUtil.report(e);
            L.e("AssetsUtils", "file not found in assets folder");
        } catch (OutOfMemoryError e) {
            CrashUtil.report(e);
            CrashUtil.trace("readAssetBitmap()"
                    + " isLowMemory:" + isLowMemory
                    + "  OutOfMemoryError.");
        } finally {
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
}
