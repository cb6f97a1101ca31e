/*
 * Passes a bitmap and a radius to the native ImageBlur routine, blurring either the caller's
 * bitmap or a fresh copy of it.
 */
package com.velsavex.corephoto.support;

import android.graphics.Bitmap;

import com.android.jni.ImageBlur;

public class BlurUtils {

    /**
     * Blurs with the native ImageBlur library. With canReuseInBitmap the bitmap itself is blurred
     * and returned; otherwise a mutable ARGB_8888 copy is blurred and the input left as it is.
     */
    public static Bitmap doBlurJniBitMap(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // The return value is the bitmap that was blurred, so with reuse the caller's bitmap is
        // changed and handed back.
        ImageBlur.blurBitMap(bitmap, radius);
        return bitmap;
    }
}
