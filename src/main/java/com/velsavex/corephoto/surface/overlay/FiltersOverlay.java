/*
 * Loads an image file, or a bitmap passed in, into the texture unit given at construction, then
 * recomputes the ratio and position.
 */
package com.velsavex.corephoto.surface.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

/**
 * image from a file
 */
public class FiltersOverlay extends OpenGLOverlay {
    private int textId;

    public FiltersOverlay(String imagePath, int layer, int order, int textureId) {
        super(imagePath, 0, layer, order, textureId, 1);
    }

    @Override
    public void load() {
        Bitmap src = null;
        if (!"".equals(imagePath)) {
            src = AppUtils.readFileBitmap(imagePath, (int) displayWidth, (int) displayHeight);
        }
        load(src);
    }

    public void load(Bitmap src) {
        // textId 0 means no texture has been created yet; an earlier texture is deleted first so
        // repeated loads do not pile up.
        if (textId != 0) GLES20.glDeleteTextures(1, new int[] { textId }, 0);
        if (src != null) {
            imageWidth = src.getWidth();
            imageHeight = src.getHeight();
            textId = OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + textureId, src);
            // The bitmap is recycled here, so a caller of load(Bitmap) must not use it afterwards.
            src.recycle();
        }
        computeRatio();
        initPos();
    }

}
