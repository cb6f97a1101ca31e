/*
 * Packs the bitmaps of many sub-overlays into one shared GL texture and draws each as its own
 * overlay. initText sizes the texture from the display. initOpenGL forgets the texture of a lost
 * context. reload() recreates the texture and packs every overlay through computeBound, whose
 * cursor (nextLeft, nextTop, rowHeight) only moves forward. reload(SubOverlay) places one bitmap
 * at the cursor and falls back to a full reload when it does not fit. initText must run before
 * reload, since the texture size comes from it.
 */
package com.velsavex.corephoto.surface.overlay.manager;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.surface.controller.MultiTouchController;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the texts (or the stickers) of a surface in one texture on one texture unit. Each
 * sub-overlay's bitmap is placed in the texture row by row, left to right; reload() places them
 * all again from the top left, which also frees the room of removed ones.
 */
public class OverlayManager {
    private static final String TAG = "OverlayManager";

    protected Context context;
    /**
     * Texture unit of the shared texture.
     */
    protected int textureId;
    /**
     * GL name of the shared texture, 0 while none is made in the current context.
     */
    protected int textHandle;
    protected int textureFormat = GLES20.GL_RGBA;

    protected int displayWidth;
    protected int displayHeight;
    protected int textWidth;
    protected int textHeight;

    protected List<SubOverlay> overlays = new ArrayList<>();

    /**
     * Where the next bitmap goes, and the height of the current row.
     */
    private int nextLeft, nextTop, rowHeight;

    public OverlayManager(int textureId, Context context) {
        this.textureId = textureId;
        this.context = context;
    }

    /**
     * A text can be as wide as the display plus its padding, so the texture is twice the display
     * width and one display height, within the GL limit.
     */
    public void initText(int width, int height, int maxTextSize) {
        displayWidth = width;
        displayHeight = height;
        // For example, a 1080x1920 display with a 4096 limit gives a 2160x1920 texture.
        textWidth = Math.min(width * 2, maxTextSize);
        textHeight = Math.min(height, maxTextSize);
    }

    /**
     * For a new GL context: the programs are built again, and the texture of the old context is
     * gone, so reload() makes a new one.
     */
    public void initOpenGL() {
        textHandle = 0;
        for (SubOverlay overlay : overlays) {
            overlay.initOpenGL();
        }
    }

    /**
     * Makes the texture anew at the current size and places every sub-overlay in it again. One that
     * no longer fits is dropped.
     */
    public void reload() {
        if (textHandle != 0) {
            GLES20.glDeleteTextures(1, new int[]{textHandle}, 0);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureId);
        // Made empty at textWidth x textHeight; SubOverlay.load copies the bitmaps in afterwards.
        textHandle = OpenGLUtils.createTexture(textWidth, textHeight, textureFormat);
        nextLeft = 0;
        nextTop = 0;
        rowHeight = 0;

        Iterator<SubOverlay> it = overlays.iterator();
        while (it.hasNext()) {
            SubOverlay overlay = it.next();
            // Sizes are handed down before createBitmap so the bitmap is laid out for the current
            // display and texture.
            overlay.setDisplayWidth(displayWidth);
            overlay.setDisplayHeight(displayHeight);
            overlay.textWidth = textWidth;
            overlay.textHeight = textHeight;
            Rect rect = overlay.createBitmap();
            if (computeBound(rect)) {
                overlay.load(textHandle, rect.left, rect.top);
            } else {
                Log.d(TAG, "reload, texture full, overlay dropped");
                // Removing through the iterator lets the loop go on over the remaining overlays.
                it.remove();
            }
        }
    }

    /**
     * After a change of its bitmap (e.g. a new font) the overlay takes a new place; when none is
     * left, all are placed again.
     */
    public void reload(SubOverlay overlay) {
        Rect rect = overlay.createBitmap();
        if (computeBound(rect)) {
            overlay.load(textHandle, rect.left, rect.top);
        } else {
            // The full reload repacks only overlays in the list, so this one is placed again only
            // if it was added before.
            reload();
        }
    }

    /**
     * Moves rect to the next free place of the texture. Returns false, leaving rect as it is, when
     * it does not fit.
     */
    protected boolean computeBound(Rect rect) {
        // A null rect means nothing to draw, and a bitmap wider than the whole texture can never
        // fit.
        if (rect == null || rect.width() > textWidth) {
            return false;
        }
        int left = nextLeft;
        int top = nextTop;
        int height = rowHeight;
        // With textWidth 100, cursor (70, 0) and row height 20, a 40x10 rect wraps to (0, 20); the
        // row then measures 10 and nextLeft becomes 40.
        if (left + rect.width() > textWidth) {
            left = 0;
            top += height;
            height = 0;
        }
        if (top + rect.height() > textHeight) {
            return false;
        }
        rect.offsetTo(left, top);
        nextLeft = left + rect.width();
        nextTop = top;
        // The row takes the height of its tallest bitmap, which sets how far the next wrap moves
        // down.
        rowHeight = Math.max(height, rect.height());
        return true;
    }

    public void draw() {
        for (SubOverlay overlay : overlays) {
            // Drawn in list order, so later overlays cover earlier ones.
            overlay.draw();
        }
    }

    /**
     * The last added is drawn on top, so it is tested first. Touch points are relative to the
     * display's top left, overlay positions to its center.
     */
    public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
        // On a 1080x1920 display a touch at (540, 960) becomes (0, 0).
        float x = touchPoint.getX() - displayWidth / 2f;
        float y = touchPoint.getY() - displayHeight / 2f;
        for (int i = overlays.size() - 1; i >= 0; i--) {
            SubOverlay overlay = overlays.get(i);
            if (overlay.containsPoint(x, y)) {
                return overlay;
            }
        }
        return null;
    }

    /**
     * Its room in the texture is freed at the next reload().
     */
    public void removeOverlay(Overlay overlay) {
        // Its pixels stay in the texture and the cursor does not move back.
        overlays.remove(overlay);
    }
}
