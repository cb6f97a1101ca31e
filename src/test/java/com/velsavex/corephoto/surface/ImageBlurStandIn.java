/*
 * Robolectric shadow for ImageBlur that blurs a bitmap in Java. blurBitMap copies the ARGB pixels
 * into an array, runs the line blur along every row and then along every column, and writes the
 * pixels back.
 */
package com.velsavex.corephoto.surface;

import android.graphics.Bitmap;

import com.android.jni.ImageBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the app's native ImageBlur library, which the JVM can't load: the same blur in
 * Java, a box blur of the given radius over rows then columns, in place. Registered in
 * robolectric.properties beside the GL surface stand-in.
 */
@Implements(ImageBlur.class)
public class ImageBlurStandIn {

    /**
     * The class's static initializer is replaced by an empty method, so loading the class needs no
     * native library.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void blurBitMap(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        // Row pass: each line has w pixels one apart, and the lines start w apart.
        blur(px, w, h, 1, w, radius);
        // Column pass: each line has h pixels, w apart in the array, and the lines start one
        // apart.
        blur(px, h, w, w, 1, radius);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    /** Averages each pixel with its neighbours up to radius away along lines of length n. */
    private static void blur(int[] px, int n, int lines, int step, int lineStep, int radius) {
        // Copies the current line first, so each average reads values from before this pass rather
        // than ones already blurred.
        int[] line = new int[n];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < n; i++) line[i] = px[l * lineStep + i * step];
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clamped at both ends. For example, at i = 0 with radius 2, only
                // pixels 0 to 2 are averaged, so count is 3.
                for (int j = Math.max(0, i - radius); j <= Math.min(n - 1, i + radius); j++, count++) {
                    a += line[j] >>> 24; r += (line[j] >> 16) & 0xff; g += (line[j] >> 8) & 0xff; b += line[j] & 0xff;
                }
                // Each channel is averaged by integer division, which truncates. Alpha was read
                // with >>> so its sum stays non-negative.
                px[l * lineStep + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
    }
}
