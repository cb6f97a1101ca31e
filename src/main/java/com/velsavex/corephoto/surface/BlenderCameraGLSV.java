/*
 * Camera preview that draws a BlenderOverlay repeatedly in nested, shrinking viewports.
 * updateCascadeCount sets how many layers there are and how far each layer is inset, based on the
 * surface size at that moment. drawFrame sets the overlay's step sizes from splitV and then loops
 * over the layers. Both methods are synchronized, so a frame never sees a count with paddings from
 * a different call.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.base.BaseCameraGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.blender.BlenderOverlay;

public class BlenderCameraGLSV extends BaseCameraGLSV {
    /**
     * The number of nested layers, and the pixel inset added per layer on each side.
     */
    private int cascadeCount, hPadding, vPadding;

    public BlenderCameraGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        splitV = 0.2f;
        cascadeCount = 1;
        vPadding = 0;
        hPadding = 0;
    }

    /**
     * Returns early until surfaceTexture exists. The step is splitV × 30 pixels as a fraction of
     * the surface, e.g. 0.2 × 30 / 1080 ≈ 0.0056 horizontally. Layer i gets a viewport offset by i
     * paddings and shrunk by two paddings per axis; a layer whose width or height would not be
     * positive is skipped.
     */
    @Override
    protected synchronized void drawFrame() {
        if (surfaceTexture==null) {
            return;
        }
        ((BlenderOverlay) curOverlay).setDeltaH(splitV * 30 / surWidth);
        ((BlenderOverlay) curOverlay).setDeltaV(splitV * 30 / surHeight);

        curOverlay.setAngle(cameraRotation);
        int w;
        int h;
        for (int i = 0; i< cascadeCount; i++) {
            w = (int) surWidth - hPadding * i * 2;
            h = (int) surHeight - vPadding * i * 2;
            if (w > 0 && h > 0) {
                GLES20.glViewport(hPadding * i, vPadding * i, w, h);
                curOverlay.draw();
            }
        }
    }

    /**
     * The ratio is 0.1 for up to four layers and 0.4 / count above that, so the deepest inset,
     * (count − 1) × ratio, stays below 0.4 per side. For example, 8 layers on a 1920-pixel height
     * give a padding of 96 and an innermost height of 1920 − 2 × 7 × 96 = 576.
     */
    public synchronized void updateCascadeCount(int cascadeCount) {
        this.cascadeCount = cascadeCount;
        float ratio = 0.1f;
        if (cascadeCount >4) {
            ratio = 0.4f/cascadeCount;
        }
        vPadding = (int) (surHeight * ratio);
        hPadding = (int) (surWidth * ratio);
        L.d("CameraGLSV", "updateCascadeCount() cascadeCount："+cascadeCount+" surHeight:"+surHeight+" surWidth:"+surWidth+" vPadding:"+vPadding+" hPadding:"+hPadding);
    }

    public int getCascadeCount() {
        return cascadeCount;
    }

    /**
     * The overlay is assigned before super.onSurfaceCreated runs, so it is already set during the
     * base class's surface setup.
     */
    @Override
    protected void onSurfaceCreated() {
        curOverlay = new BlenderOverlay();
        super.onSurfaceCreated();
    }
}
