/*
 * Builds a blurred background texture from an image file by decoding it with size arguments 256
 * and 256, blurring the bitmap with a radius taken from splitV, uploading it as textureId and
 * recycling the bitmap. load runs these steps first and also records the decoded size. setSplitV
 * deletes the current texture and runs them again, so both calls need the GL context current.
 */
package com.velsavex.corephoto.surface.overlay.shape;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.BlurUtils;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

public class BlurBgOverlay extends OpenGLOverlay {

    /**
     * The blur radius is (int)(splitV * 50): the default 0.3 gives 15, and 1.0 gives 50.
     */
    private static final int MAX_BLUR_VALUE = 50;
    private float splitV;

    public BlurBgOverlay(String path) {
        super(path, 0);
        splitV = 0.3F;
    }

    @Override
    public void load(int screenWidth, int screenHeight) {
        Bitmap tempBitmap = AppUtils.readFileBitmap(getImagePath(), 256, 256);
        if (tempBitmap != null) {
            setImageWidth(tempBitmap.getWidth());
            setImageHeight(tempBitmap.getHeight());
            // blur
            BlurUtils.doBlurJniBitMap(tempBitmap, (int) (splitV * MAX_BLUR_VALUE), true);
            textureId = OpenGLUtils.loadTexture(tempBitmap);
            tempBitmap.recycle();
        }
    }

    public float getSplitV() {
        return splitV;
    }

    public void setSplitV(float splitV) {
        this.splitV = splitV;
        // The old texture is deleted before the new one is built, so repeated strength changes do
        // not pile up textures.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        Bitmap tempBitmap = AppUtils.readFileBitmap(getImagePath(), 256, 256);
        if (tempBitmap != null) {
            BlurUtils.doBlurJniBitMap(tempBitmap, (int) (splitV * MAX_BLUR_VALUE), true);
            textureId = OpenGLUtils.loadTexture(tempBitmap);
            tempBitmap.recycle();
        }
    }


}
