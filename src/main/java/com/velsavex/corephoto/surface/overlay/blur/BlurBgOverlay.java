/*
 * Reads the image file with a 256 by 256 size request, blurs the bitmap in place with a strength
 * taken from splitV, and uploads the result as this overlay's texture. The bitmap is recycled
 * after upload, so only the GL texture is kept. setSplitV repeats the read, blur and upload with
 * the new strength, so it issues GL calls and needs the GL context current on the calling thread.
 */
package com.velsavex.corephoto.surface.overlay.blur;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.BlurUtils;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

public class BlurBgOverlay extends OpenGLOverlay {
    /**
     * Upper end of the blur strength, reached when splitV is 1.0.
     */
    private static final int MAX_BLUR_VALUE = 50;
    /**
     * Fraction of MAX_BLUR_VALUE. The default 0.3 gives a strength of (int)(0.3 * 50) = 15.
     */
    private float splitV = 0.3f;

    public BlurBgOverlay(String imagePath) {
        super(imagePath, 0);
    }

    @Override
    public void load(int requiredWidth, int requiredHeight) {
        Bitmap bitmap = AppUtils.readFileBitmap(getImagePath(), 256, 256);
        if (bitmap == null)
            return;
        setImageWidth(bitmap.getWidth());
        setImageHeight(bitmap.getHeight());
        BlurUtils.doBlurJniBitMap(bitmap, (int) (splitV * MAX_BLUR_VALUE), true);
        textureId = OpenGLUtils.loadTexture(bitmap);
        bitmap.recycle();
    }

    public float getSplitV() {
        return splitV;
    }

    public void setSplitV(float splitV) {
        this.splitV = splitV;
        // The old texture is deleted before a new one is built, so each change of strength
        // replaces the texture rather than adding one.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        Bitmap bitmap = AppUtils.readFileBitmap(getImagePath(), 256, 256);
        if (bitmap == null)
            return;
        BlurUtils.doBlurJniBitMap(bitmap, (int) (MAX_BLUR_VALUE * splitV), true);
        textureId = OpenGLUtils.loadTexture(bitmap);
        bitmap.recycle();
    }
}
