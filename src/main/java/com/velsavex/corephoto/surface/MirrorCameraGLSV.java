/*
 * Camera surface that draws the current overlay repeatedly in nested, shrinking viewports. The
 * number of copies is the larger of the mirror's cascade count and cascadeCount. setOperation
 * records the mirror and updatePadding derives per-step insets from the surface size. Both
 * updatePadding and drawFrame are synchronized, so a frame never sees half-updated padding values.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.base.BaseCameraGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.mirror.IMirror;

public class MirrorCameraGLSV extends BaseCameraGLSV {

    private IMirror mirror;

    private int vPadding;
    private int hPadding;
    /**
     * Copies actually drawn per frame; recomputed by updatePadding, while cascadeCount is only the
     * requested minimum.
     */
    private int cascadeDrawCount = 1;
    private int cascadeCount = 1;

    /**
     * Takes effect at the next updatePadding call, which runs on a mirror change or a surface
     * change.
     */
    public void setCascadeCount(int count) {
        cascadeCount = count;
    }

    public int getCascadeCount() {
        return cascadeCount;
    }

    public MirrorCameraGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }

    @Override
    public void setOperation(IOperation... operation) {
        for (IOperation op : operation) {
            // Adopts the first IMirror that differs from the current one and stops there.
            // Repeating the current mirror recomputes nothing.
            if (op instanceof IMirror) {
                if (mirror == null || mirror != op) {
                    mirror = (IMirror) op;
                    updatePadding();
                    break;
                }
            }
        }
        super.setOperation(operation);
    }

    public synchronized void updatePadding() {
        if (mirror != null) {
            cascadeDrawCount = mirror.getCascadeCount() > cascadeCount ? mirror.getCascadeCount() : cascadeCount;

            // Example: 5 copies on a 1000x800 surface gives padding 0.08, so hPadding is 80 and
            // vPadding is 64. With 4 or fewer copies each step insets 10%.
            final float padding = cascadeDrawCount > 4 ? 0.4f / cascadeDrawCount : 0.1f;
            vPadding = (int) (surHeight * padding);
            hPadding = (int) (surWidth * padding);
        }
    }

    @Override
    protected synchronized void drawFrame() {
        if (curOverlay != null && mirror != null) {
            int w, h;
            for (int i = 0; i < cascadeDrawCount; i++) {
                // Copy i is inset by i steps on each side. In the 5-copy example, copy 2 sits at
                // (160, 128) with size 680x544. The loop stops once a side reaches zero.
                w = (int) (surWidth) - hPadding * i * 2;
                h = (int) (surHeight) - vPadding * i * 2;
                if (w <= 0 || h <= 0)
                    break;
                GLES20.glViewport(hPadding * i, vPadding * i, w, h);
                drawAFrame();
            }
        }
    }

    private void drawAFrame() {
        curOverlay.setAngle(cameraRotation);
        curOverlay.draw();
    }

    @Override
    public void onSurfaceChanged() {
        // Padding depends on the surface size, so it is recomputed after each size change.
        super.onSurfaceChanged();
        updatePadding();
    }
}
