/*
 * Renders a collage of photo parts with OpenGL, using an alpha-only bitmap of the current curve's
 * paths both as the stencil source and as a per-pixel hit-test map. setCollage draws the paths
 * into collageBitmap on the GL thread, copies its bytes into bitmapBuffer and loads the bitmap
 * into stencilOverlay. drawFrame then writes each part's number into the stencil buffer and draws
 * the matching PartSOverlay only where that number is stored. Touches read bitmapBuffer at the
 * touched pixel to choose a part, and selection changes update curIndex and redraw the border
 * mark. curCurve and collageCanvas only exist after setCollage has run, so the border and
 * selection paths depend on it.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.base.BaseCollageGLSV;
import com.velsavex.corephoto.surface.controller.MultiTouchController;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;
import com.velsavex.corephoto.surface.overlay.BgOverlay;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.BaseCollageOverlay;
import com.velsavex.corephoto.surface.overlay.collage.PartSOverlay;
import com.velsavex.corephoto.surface.overlay.collage.StencilOverlay;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Iterator;

public class CollageSEditorGLSV extends BaseCollageGLSV {

    /**
     * Layout set by setCollage; it supplies the paths, the selection border, the part count and
     * each part's viewport.
     */
    protected ICurve curCurve;

    /**
     * Both overlays are rebuilt in onSurfaceCreated: photoBgOverlay fills stencil regions with a
     * solid color, and stencilOverlay draws collageBitmap.
     */
    protected BgOverlay photoBgOverlay;
    protected StencilOverlay stencilOverlay;

    /**
     * ALPHA_8 bitmap sized to the surface, recreated by each setCollage; collageCanvas keeps the
     * inset transform tracked by curTranslateX, curTranslateY and curScale.
     */
    private Bitmap collageBitmap;
    private Canvas collageCanvas;
    // one byte per pixel, holding the 1-based part index at that pixel
    private ByteBuffer bitmapBuffer;

    /**
     * Number of parts in the current curve; while it is 0, drawFrame only clears the color buffer.
     */
    protected int partCount;
    /**
     * 0-based index of the part carrying the selection border, or -1 when no part is selected.
     */
    protected int curIndex;

    /**
     * Gets each touch event before the base class does (see onTouchEvent).
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new SingleTapConfirm());

    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Row-major offset into bitmapBuffer, with the coordinates truncated first: on a
            // surface 1080 wide, a tap at (10.7, 2.4) reads index 2 * 1080 + 10 = 2170.
            int v = (int) event.getY() * (int) surWidth + (int) event.getX();
            // The limit check keeps the read inside the buffer for points below the last row.
            if (bitmapBuffer != null && v < bitmapBuffer.limit()) {
                int m = bitmapBuffer.get(v);
                // The byte is masked to 0..255 and shifted to a 0-based part, so stored 3 means
                // part 2 and 0 (outside every part) means -1.
                m = (m & 0xff) - 1;
                // Deselects only on a confirmed tap on the part that is already selected, after
                // getDraggableObjectAtPoint has armed shouldDeselect for that second touch.
                if (m == curIndex && shouldDeselect) {
                    if (selectedOverlay != null && selectedOverlay instanceof BaseCollageOverlay)
                        ((BaseCollageOverlay) selectedOverlay).cancel();
                    clearSelectedOverlay();
                    shouldDeselect = false;
                    listener.onOverlaySelect(null);
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            L.d("CmGLSV", "onDoubleTap() selectedOverlay:" + selectedOverlay);
            // A double tap on a selected collage part toggles its scale; any other double tap
            // falls back to the default listener.
            if (selectedOverlay != null && selectedOverlay instanceof BaseCollageOverlay) {
                ((BaseCollageOverlay) selectedOverlay).toggleScale(CollageSEditorGLSV.this);
            } else {
                return super.onDoubleTap(e);
            }
            return true;
        }
    }


    public CollageSEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        borderRadius = 0.05f;
        curIndex = -1;
    }

    @Override
    public void addOverlays(String... imagePaths) {
        if (imagePaths != null) {
            OpenGLOverlay overlay;
            for (String path : imagePaths) {
                // List order is the part order: overlay i is laid out in the curve's viewport i
                // and drawn where the stencil holds i + 1.
                overlay = new PartSOverlay(getContext(), path, 0);
                overlays.add(overlay);
            }
        }
    }

    @Override
    protected void updateOverlays() {
        for (Overlay overlay : overlays) {
            overlay.updateWH((int) surWidth, (int) surHeight);
        }
    }

    @Override
    public int getNumOfEmptyOverlays() {
        int numOfEmptyOverlays = 0;
        for (Overlay overlay : overlays) {
            if (overlay.getImagePath() == null) {
                numOfEmptyOverlays++;
            }
        }
        return numOfEmptyOverlays;
    }

    @Override
    public void fillEmptyOverlays(String[] imagePaths) {
        Overlay overlay;
        int pathIndex = 0;
        // Fills empty slots in list order. Extra paths are ignored, and slots beyond the supplied
        // paths stay empty.
        for (Iterator<Overlay> it = overlays.iterator(); it.hasNext(); ) {
            overlay = it.next();
            if (overlay.getImagePath() == null && pathIndex < imagePaths.length) {
                overlay.setImagePath(imagePaths[pathIndex]);
                ((PartSOverlay) overlay).setOrgImagePath(imagePaths[pathIndex]);
                ((PartSOverlay) overlay).setPosCalculated(false);
                pathIndex++;
            }
        }
        // Re-announces the selected part so the listener sees its new image.
        if (curIndex != -1) {
            overlay = overlays.get(curIndex);
            listener.onOverlaySelect(overlay);
        }
    }

    /**
     * curIndex saved by clearSelectedOverlay, so the image update methods below can reselect the
     * part that was cleared.
     */
    private int orgCurIndex;

    /**
     * Sets both the original and the current path of the saved part. updateImagePath changes only
     * the current path and keeps the original.
     */
    public void updateImageOrgPath(String imagePath) {
        if (orgCurIndex >= 0 && orgCurIndex < overlays.size()) {
            curIndex = orgCurIndex;
            selectedOverlay = overlays.get(curIndex);
            Overlay overlay = selectedOverlay;
            if (overlay != null) {
                ((PartSOverlay) overlay).setOrgImagePath(imagePath);
                ((PartSOverlay) overlay).setPosCalculated(false);
                overlay.setImagePath(imagePath);
                listener.onOverlaySelect(overlay);
            }
        }
    }

    public void updateImagePath(String imagePath) {
        if (orgCurIndex >= 0 && orgCurIndex < overlays.size()) {
            curIndex = orgCurIndex;
            selectedOverlay = overlays.get(curIndex);
            Overlay overlay = selectedOverlay;
            if (overlay != null) {
                overlay.setImagePath(imagePath);
                ((PartSOverlay) overlay).setPosCalculated(false);
                listener.onOverlaySelect(overlay);
            }
        }
    }

    @Override
    public void setOperation(final IOperation... operations) {
        L.d("CmGLSV", " setOperation: ");
        listener.showBusyLayer();
        // The busy layer is shown on the calling thread and hidden from the GL thread once every
        // overlay has its operations. Overlay 0 builds its own textures, and each later overlay
        // uses the setOperations(false, ...) form and adds overlay 0's texture map.
        queueEvent(new Runnable() {

            @Override
            public void run() {
                OpenGLOverlay overlay;
                for (int i = 0; i < overlays.size(); i++) {
                    overlay = (OpenGLOverlay) overlays.get(i);
                    if (i == 0) {
                        overlay.setOperations(operations);
                    } else {
                        overlay.setOperations(false, operations);
                        overlay.addTextureMap(((OpenGLOverlay) overlays.get(0)).getTextureMap());
                    }
                }
                requestRender();
                listener.hideBusyLayer();
            }
        });
    }

    public void setCollage(final ICurve collage, final boolean sizeMayChange) {
        curCurve = collage;
        curCurve.setBorderWidth(borderWidth);
        curCurve.setBorderRadius(borderRadius);
        // The path geometry is built on the calling thread, and everything that touches the bitmap
        // and GL runs in the queued event.
        curCurve.initPaths((int) surWidth, (int) surHeight);

        queueEvent(new Runnable() {

            @Override
            public void run() {
                int width = (int) surWidth;
                int height = (int) surHeight;
                L.d("CmGLSV", "setCollage() width:" + width + " height:" + height + " sizeMayChange:" + sizeMayChange);
                if (collageBitmap != null) {
                    // The previous bitmap's pixels are released before it is replaced.
                    collageBitmap.recycle();
                }
                collageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
                collageBitmap.setHasAlpha(true);
                collageCanvas = new Canvas(collageBitmap);

                // A new Canvas starts with an identity matrix, so the tracked transform is reset
                // before adjustCanvas computes its deltas from it.
                curTranslateX = curTranslateY = 0;
                curScale = 1.0f;

                adjustCanvas(borderWidth);

                collage.drawPaths(collageCanvas);
                // The selection border is drawn into the bitmap, so its pixels carry the border's
                // own value and not the part's value.
                if (curIndex != -1)
                    collage.drawBorder(collageCanvas, curIndex, selectedBorderWidth);

                // The existing buffer is reused only when the caller says the size is unchanged.
                // clear() rewinds it so copyPixelsToBuffer writes from offset 0.
                if (bitmapBuffer != null && sizeMayChange == false) {
                    ((Buffer) bitmapBuffer).clear();
                } else {
                    bitmapBuffer = ByteBuffer.allocate(width * height);
                }
                collageBitmap.copyPixelsToBuffer(bitmapBuffer);
                stencilOverlay.updateWH(width, height);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load(width, height);

                // The part count and the viewports are taken from the collage after its stencil is
                // loaded, and drawFrame uses partCount to decide how many regions to draw.
                partCount = collage.getPartCount();
                updateLayout();
            }
        });
    }

    /**
     * Translation and scale currently applied to collageCanvas, in surface pixels.
     */
    private float curTranslateX = 0, curTranslateY = 0;
    private float curScale = 1.0f;

    /**
     * Insets the drawing by borderWidth. Canvas transforms compose, so the change is divided by
     * the current scale to reach the absolute target. Example on a surface 1000 wide: going from
     * 0.1 (tx 50, scale 0.9) to 0.2 (tx 100, scale 0.8) applies translate 50 / 0.9 ≈ 55.6, then
     * scale 0.8 / 0.9.
     */
    private void adjustCanvas(float borderWidth) {
        float targetTranslateX = borderWidth * surWidth / 2;
        float targetTranslateY = borderWidth * surHeight / 2;
        float targetScale = 1f - borderWidth;

        collageCanvas.translate((targetTranslateX - curTranslateX) / curScale, (targetTranslateY - curTranslateY) / curScale);
        collageCanvas.scale(targetScale / curScale, targetScale / curScale);

        curTranslateX = targetTranslateX;
        curTranslateY = targetTranslateY;
        curScale = targetScale;
    }

    public void updateBorderWidth(float borderWidth) {
        // The canvas is adjusted on the calling thread before the redraw is queued. updateBorder
        // reloads only the stencil texture, and bitmapBuffer keeps the bytes copied in setCollage.
        adjustCanvas(borderWidth);
        this.borderWidth = borderWidth;
        queueEvent(new Runnable() {

            @Override
            public void run() {
                updateBorder();
            }
        });
    }

    public void updateBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        queueEvent(new Runnable() {

            @Override
            public void run() {
                updateBorder();
            }
        });
    }

    /**
     * Redraws the paths with the current border settings but without the selection border, then
     * reloads the stencil texture.
     */
    private void updateBorder() {
        int width = (int) surWidth;
        int height = (int) surHeight;
        curCurve.setBorderWidth(borderWidth);
        curCurve.setBorderRadius(borderRadius);
        curCurve.drawPaths(collageCanvas);
        stencilOverlay.updateWH(width, height);
        stencilOverlay.updateBitmap(collageBitmap);
        stencilOverlay.load((int) surWidth, (int) surHeight);

        requestRender();
    }

    private void updateLayout() {
        if (curCurve != null) {
            PartSOverlay overlay;
            for (int i = 0; i < overlays.size(); i++) {
                overlay = (PartSOverlay) overlays.get(i);
                overlay.updateLayout(curCurve.getViewPort(i));
            }
        }
    }

    /**
     * Redraws the paths plus the border of curIndex, if any, and reloads the stencil. Called
     * whenever the selected part changes.
     */
    private void drawBorderMark() {
        queueEvent(new Runnable() {

            @Override
            public void run() {
                int width = (int) surWidth;
                int height = (int) surHeight;

                curCurve.drawPaths(collageCanvas);
                if (curIndex != -1)
                    curCurve.drawBorder(collageCanvas, curIndex, selectedBorderWidth);
                stencilOverlay.updateWH(width, height);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load((int) surWidth, (int) surHeight);
                requestRender();
            }
        });
    }

    @Override
    public void swapOverlays(int fIndex, int dIndex) {
        // Swapping list entries moves the images between parts, and the selection follows the
        // overlay to dIndex.
        Collections.swap(overlays, fIndex, dIndex);
        selectedOverlay = overlays.get(dIndex);
        updateLayout();
    }

    @Override
    protected void drawFrame() {
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        if (partCount == 0)
            return;

        surfaceBgOverlay.draw();

        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
        // With color and depth writes off, the passes below change only the stencil buffer.
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);

        // The stencil test always passes and GL_REPLACE stores i, so which pixels receive i
        // depends on the fragments stencilOverlay emits for IValue i / 256 (3 / 256 for part 3).
        for (int i = 1; i <= partCount; i++) {
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, 1 * i, -1);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            stencilOverlay.setIValue(1.f * i / 256);
            stencilOverlay.draw();
        }

        // Value 10 is written last, over the part values wherever border fragments land. This step
        // is skipped while requestToCapture is set.
        if (curIndex != -1 && !requestToCapture) {    // draw border
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, 10, -1);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            stencilOverlay.setIValue(10f / 256);
            stencilOverlay.draw();
        }

        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);

        // Each iteration first fills with the color left by the previous iteration, then with the
        // overlay's own color. Part 1 starts gray, and part 2 starts with part 1's background
        // color.
        photoBgOverlay.setColor(0xff888888);
        PartSOverlay overlay;
        for (int i = 1; i <= partCount; i++) {
            GLES20.glStencilFunc(GLES20.GL_EQUAL, 1 * i, -1);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            photoBgOverlay.draw();
            // Parts with no overlay in the list keep only that leftover fill.
            if (i - 1 < overlays.size()) {
                overlay = (PartSOverlay) overlays.get(i - 1);
                photoBgOverlay.setColor(overlay.getBgColor());
                photoBgOverlay.draw();
                if (overlay.getImagePath() != null) {
                    overlay.draw();
                }
            }
        }

        // Fills the selection border region (stencil value 10) red.
        if (curIndex != -1 && !requestToCapture) {    // draw border
            GLES20.glStencilFunc(GLES20.GL_EQUAL, 10, -1);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            photoBgOverlay.setColor(0xffff0000);
            photoBgOverlay.draw();
        }

        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
    }

    @Override
    protected void onSurfaceCreated() {
        // The GL overlays of this class are created before the base class's surface setup runs.
        stencilOverlay = new StencilOverlay();
        stencilOverlay.initOpenGL();

        photoBgOverlay = new BgOverlay();
        photoBgOverlay.initOpenGL();

        super.onSurfaceCreated();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the gesture detector consumes the event, the base touch handling is skipped.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Picks the touched object in this order: text overlays, then stickers, then the collage part
     * under the point read from bitmapBuffer. A text or sticker hit clears the part selection.
     */
    @Override
    public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
        Overlay ol = findDraggableObject(textOverlays, touchPoint);
        if (ol == null) {
            ol = findDraggableObject(stickerOverlays, touchPoint);
        }
        if (ol == null) {
            int x = (int) touchPoint.getX();
            int y = (int) touchPoint.getY();
            int m = 0;
            // Points outside the surface leave m at 0, which becomes -1 below and clears the
            // selection.
            if (bitmapBuffer != null && x >= 0 && x < (int) surWidth && y >= 0
                    && (int) surWidth * y + x < bitmapBuffer.limit())
                m = bitmapBuffer.get((int) surWidth * y + x);
            m = (m & 0xff) - 1;
            if (m >= 0 && m < overlays.size()) {
                ol = overlays.get(m);
                if (curIndex != m) {
                    curIndex = m;
                    drawBorderMark();
                }
            } else if (curIndex != -1) {
                curIndex = -1;
                drawBorderMark();
            }
        } else {
            if (curIndex != -1) {
                curIndex = -1;
                drawBorderMark();
            }
        }

        // A newly chosen object cancels the previous collage overlay, receives curIndex and is
        // announced. Touching the same part again only arms shouldDeselect for the next confirmed
        // single tap.
        if (ol != selectedOverlay) {
            if (selectedOverlay instanceof BaseCollageOverlay) {
                ((BaseCollageOverlay) selectedOverlay).cancel();
            }
            selectedOverlay = ol;
            if (ol instanceof PartSOverlay) {
                ((PartSOverlay) ol).setCurIndex(curIndex);
            }
            listener.onOverlaySelect(selectedOverlay);
            requestRender();
            shouldDeselect = false;
        } else if (selectedOverlay != null) {
            if (selectedOverlay instanceof PartSOverlay)
                shouldDeselect = true;
        }
        return ol;
    }

    @Override
    public RectF getViewPort() {
        RectF viewPort = null;
        // Viewport of the selected part, or null when no part is selected.
        if (curIndex >= 0 && curIndex < overlays.size()) {
            viewPort = curCurve.getViewPort(curIndex);
        }
        return viewPort;
    }

    private boolean shouldDeselect;

    @Override
    public void clearSelectedOverlay() {
        // Saved before clearing so that a later image update can restore the selection.
        orgCurIndex = curIndex;
        if (curIndex != -1) {
            curIndex = -1;
            drawBorderMark();
        }
        super.clearSelectedOverlay();
    }
}
