/*
 * Renders one photo as a mirror layout in a GL surface and lets the user pan it by dragging. A
 * mirror operation passed to setOperation supplies the rows, columns and a cascade count.
 * drawFrame draws the current overlay once per cascade layer, each in a viewport inset further by
 * a padding derived from the surface size. computeFillRatio turns the cell and image sizes into
 * the visible image fraction and the pan limits. It reruns only after shouldUpdateBound is raised
 * by a new mirror, new overlays or a surface change.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.controller.MultiTouchController;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.mirror.IMirror;
import com.velsavex.corephoto.surface.overlay.DummyOverlay;
import com.velsavex.corephoto.surface.overlay.MirrorOverlay;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;

public class MirrorEditorGLSV extends BaseEditorGLSV {

    private static final String TAG = "MirrorGLSV";
    private IMirror mirror;
    private float rows;
    private float cols;
    /**
     * Pan offset as a fraction of the image, clamped by boundCheck to 0..maxX and 0..maxY.
     */
    private float sX;
    private float sY;
    /**
     * Fraction of the image width and height that one cell shows; at most 1 because the image is
     * scaled to cover the cell.
     */
    private float fW;
    private float fH;
    /**
     * Offset snapshot taken when a drag starts, so each move adds the drag's total offset to where
     * it began.
     */
    private float tempSX;
    private float tempSY;
    private float maxX;
    private float maxY;
    /**
     * Asks the next frame to recompute the fill ratio; it is cleared only after a recompute that
     * had a known image size.
     */
    private boolean shouldUpdateBound;

    /**
     * Returned as the drag target when no overlay is hit, so setPositionAndScale can tell a pan of
     * the photo from other drags.
     */
    private Overlay dummyOverlay = new DummyOverlay();
    /**
     * Number of nested layers drawn: the larger of the mirror's cascade count and the one set on
     * this view.
     */
    private int cascadeDrawCount = 1;
    private int cascadeCount = 1;
    private int vPadding;
    private int hPadding;

    public MirrorEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }

    public void setCascadeCount(int cascadeCount) {
        this.cascadeCount = cascadeCount;
    }

    public int getCascadeCount() {
        return cascadeCount;
    }

    @Override
    public void setOperation(IOperation... ops) {
        for (IOperation op : ops) {
            if (op instanceof IMirror) {
                // Only the first mirror that differs from the current one is taken; passing the
                // same mirror again keeps its bounds and padding.
                if (mirror == null || mirror != op) {
                    shouldUpdateBound = true;
                    mirror = (IMirror) op;
                    updatePadding();
                    break;
                }
            }
        }
        super.setOperation(ops);
    }

    public void updatePadding() {
        if (mirror != null) {
            // With up to 4 layers, each inset is 10% of the surface per side. Above 4 it is 0.4/n,
            // so the last layer's inset stays under 40% per side; for 8 layers on a 1080-wide
            // surface, param is 0.05 and hPadding 54.
            cascadeDrawCount = mirror.getCascadeCount() > cascadeCount ? mirror.getCascadeCount() : cascadeCount;
            float param = 0.1f;
            if (cascadeDrawCount > 4) {
                param = 0.4f / cascadeDrawCount;
            }
            // Padding depends on the surface size, so onSurfaceChanged recomputes it.
            vPadding = (int) (surHeight * param);
            hPadding = (int) (surWidth * param);
        }
    }

    @Override
    public void addOverlays(String... paths) {
        if (paths == null) {
            return;
        }
        for (int i = 0; i < paths.length; i++) {
            // A null element ends the method at once, leaving earlier paths added but skipping the
            // current-overlay choice and pan reset below.
            if (paths[i] == null) {
                return;
            }
            L.d(TAG, "addOverlays() paths[0]:" + paths[0]);
            OpenGLOverlay img = new MirrorOverlay(paths[i], i);
            overlays.add(img);
        }
        if (overlays.size() > 0) {
            curOverlay = (OpenGLOverlay) overlays.get(0);
        }
        // Zero offsets make the next fill-ratio pass center the image.
        sX = sY = 0;
        shouldUpdateBound = true;
    }

    @Override
    protected void drawFrame() {
        GLES20.glClearColor(1, 1, 1, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (curOverlay == null || mirror == null) {
            return;
        }
        // Layer i is inset by i paddings on every side and drawn over the earlier layers, and a
        // layer with zero or negative size is skipped. With hPadding 108 on a 1080-wide surface,
        // layer 2 spans x 216 to 864.
        for (int i = 0; i < cascadeDrawCount; i++) {
            int w = (int) surWidth - (((hPadding * i) << 1));
            int h = (int) surHeight - (((vPadding * i) << 1));
            if (w > 0 && h > 0) {
                GLES20.glViewport(hPadding * i, vPadding * i, w, h);
                drawAFrame();
            }
        }
    }

    private void drawAFrame() {
        computeFillRatio();
        curOverlay.setSX(sX);
        curOverlay.setSY(sY);
        curOverlay.setFH(fH * rows);
        curOverlay.setFW(fW * cols);
        curOverlay.draw();
    }

    @Override
    public void onSurfaceChanged() {
        super.onSurfaceChanged();
        updatePadding();
        shouldUpdateBound = true;
    }

    /**
     * Scales the image to cover one cell (the surface divided by rows and columns) while keeping
     * its aspect ratio, then stores the visible fraction. For example, a 1080x1920 surface with 2
     * rows and 1 column gives 1080x960 cells. A square image takes the last branch with nW = nH =
     * 1080, so fW = 1, fH ≈ 0.889, sY starts at ≈ 0.056 and maxY ≈ 0.111.
     */
    private void computeFillRatio() {
        if (shouldUpdateBound) {
            float imgWidth = curOverlay.getImageWidth();
            float imgHeight = curOverlay.getImageHeight();
            // A zero image size leaves shouldUpdateBound set, so the pass is retried on the next
            // frame.
            if (imgHeight != 0 && imgWidth != 0) {
                rows = mirror.getRows();
                cols = mirror.getCols();
                float disWidth = surWidth / cols;
                float disHeight = surHeight / rows;
                float nW, nH;
                // Each branch picks the side that makes the scaled image at least as large as the
                // cell both ways, which keeps fW and fH at most 1.
                if (disHeight >= disWidth) {
                    if (disHeight / disWidth >= imgHeight / imgWidth) {
                        nH = disHeight;
                        nW = nH * imgWidth / imgHeight;
                    } else {
                        nW = disWidth;
                        nH = nW * imgHeight / imgWidth;
                    }
                } else {
                    if (disWidth / disHeight > imgWidth / imgHeight) {
                        nW = disWidth;
                        nH = nW * imgHeight / imgWidth;
                    } else {
                        nH = disHeight;
                        nW = nH * imgWidth / imgHeight;
                    }
                }
                fW = disWidth / nW;
                fH = disHeight / nH;
                if (sX == 0 && sY == 0) {
                    sX = (1 - fW) / 2;
                    sY = (1 - fH) / 2;
                }
                maxX = 1 - fW;
                maxY = 1 - fH;
                boundCheck();
                shouldUpdateBound = false;
            }
        }
    }

    @Override
    protected Overlay findDraggableObject(Overlay ol, MultiTouchController.PointInfo touchPoint) {
        if (ol == null) {
            tempSX = sX;
            tempSY = sY;
            ol = dummyOverlay;
        }
        return ol;
    }

    @Override
    public boolean setPositionAndScale(Overlay img, MultiTouchController.PositionAndScale newImgPosAndScale, MultiTouchController.PointInfo touchPoint) {
        if (img == dummyOverlay) {
            float xOff = newImgPosAndScale.getXOff();
            float yOff = newImgPosAndScale.getYOff();
            // The pixel offset is divided by the surface size, so dragging 108 px on a 1080-wide
            // surface adds 0.1 to sX.
            sX = tempSX + (xOff / surWidth);
            sY = tempSY + (yOff / surHeight);
            boundCheck();
            requestRender();
        } else {
            super.setPositionAndScale(img, newImgPosAndScale, touchPoint);
        }
        return true;
    }

    private void boundCheck() {
        if (sX > maxX) {
            sX = maxX;
        }
        if (sX < 0) {
            sX = 0;
        }
        if (sY > maxY) {
            sY = maxY;
        }
        if (sY < 0) {
            sY = 0;
        }
    }
}
