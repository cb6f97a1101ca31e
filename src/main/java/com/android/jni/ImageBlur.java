/*
 * Loads the ImageBlur native library on class load for the native bitmap blur.
 */
package com.android.jni;

import android.graphics.Bitmap;

public class ImageBlur {
    static {
        System.loadLibrary("ImageBlur");
    }

    public static native void blurBitMap(Bitmap bitmap, int radius);

}
