/*
 * Base for one item that shares a packed texture with its OverlayManager. The manager calls
 * createBitmap, finds a place with computeBound and then calls load. load copies the bitmap into
 * the shared texture, turns the place into texture-space offsets sX and sY and the size into fW
 * and fH, recycles the bitmap and sizes the overlay for the display. On each draw, updateParams
 * rebinds the shared texture on its unit and sends bgColor.
 */
package com.velsavex.corephoto.surface.overlay.manager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;

/**
 * One text or sticker of an OverlayManager. Its bitmap is copied into the manager's shared
 * texture at (left, top), and it draws only that part of the texture (sX, sY, fW, fH) at its own
 * position, scale and angle, at the bitmap's own pixel size.
 */
public abstract class SubOverlay extends OpenGLOverlay {

    /**
     * Made by createBitmap, and recycled once it is in the shared texture.
     */
    protected Bitmap bitmap;

    /**
     * Size of the shared texture in pixels.
     */
    protected int textWidth;
    protected int textHeight;

    /**
     * Name of the shared texture, recorded by load and bound again on each draw; 0 before the
     * first load.
     */
    private int textHandle;

    /**
     * bgColor components scaled to 0..1; all 0, transparent black, until setBgColor.
     */
    private float bgR, bgG, bgB, bgA;

    /**
     * textureId is the unit of the shared texture.
     */
    public SubOverlay(String imagePath, int displayWidth, int displayHeight, int textureId, int textWidth, int textHeight) {
        super(imagePath, IMAGE_FROM_ASSET, 0, 0, textureId, 1);
        setDrawMode(DRAW_MODE_ORIGINAL);
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        this.textWidth = textWidth;
        this.textHeight = textHeight;
    }

    /**
     * Makes the bitmap and returns its bounds at (0, 0), or null when there is nothing to draw.
     */
    public abstract Rect createBitmap();

    /**
     * Copies the bitmap into the shared texture textHandle at (left, top), then sizes and places
     * the overlay on the display.
     */
    public void load(int textHandle, int left, int top) {
        this.textHandle = textHandle;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textHandle);
        // ALPHA_8 rows are as many bytes as pixels, not a multiple of 4.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // Requires the bitmap from createBitmap; load clears it below, so each load needs a fresh
        // createBitmap.
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, left, top, bitmap);

        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        setImageOrgWidth(imageWidth);
        setImageOrgHeight(imageHeight);
        // For example, left 512 in a 2048-wide texture gives sX 0.25.
        sX = left / (float) textWidth;
        sY = top / (float) textHeight;
        fW = imageWidth / textWidth;
        fH = imageHeight / textHeight;

        bitmap.recycle();
        bitmap = null;

        // Runs after the sizes are set, so the on-screen size follows the bitmap's pixel size.
        updateWH(displayWidth, displayHeight);
    }

    /**
     * Shown where the bitmap is fully transparent.
     */
    public void setBgColor(int bgColor) {
        // For example, 0x80FF0000 gives (1, 0, 0, about 0.5).
        bgR = Color.red(bgColor) / 255f;
        bgG = Color.green(bgColor) / 255f;
        bgB = Color.blue(bgColor) / 255f;
        bgA = Color.alpha(bgColor) / 255f;
    }

    @Override
    protected void updateParams() {
        // Other overlays may have bound their own textures on this unit since the last draw.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textHandle);
        super.updateParams();
        GLES20.glUniform4f(GLES20.glGetUniformLocation(mProgram, "bgColor"), bgR, bgG, bgB, bgA);
    }
}
