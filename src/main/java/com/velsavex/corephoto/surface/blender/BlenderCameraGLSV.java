/*
 * Each frame, turns the view's splitV into horizontal and vertical offsets for the blender
 * overlay, then lets CameraGLSV draw the preview.
 */
package com.velsavex.corephoto.surface.blender;

import android.content.Context;

import com.velsavex.corephoto.surface.CameraGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.BlenderOverlay;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The blender camera's surface: the preview through a camera BlenderOverlay, whose blur reaches
 * splitV * 30 pixels. (The later blender camera surface stands as
 * com.velsavex.corephoto.surface.BlenderCameraGLSV.)
 */
public class BlenderCameraGLSV extends CameraGLSV {

    public BlenderCameraGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        // 0.2 starts the blur reach at 0.2 * 30 = 6 pixels.
        splitV = 0.2f;
    }

    /**
     * Dividing by the surface size turns the pixel reach into a fraction of the width and height:
     * 0.2 * 30 / 1080 ≈ 0.0056 across and 0.2 * 30 / 1920 ≈ 0.0031 down.
     */
    @Override
    protected void drawFrame() {
        ((BlenderOverlay) curOverlay).setDeltaH(splitV * 30 / surWidth);
        ((BlenderOverlay) curOverlay).setDeltaV(splitV * 30 / surHeight);
        super.drawFrame();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Made before super, which then builds its program again with the camera shader.
        if (curOverlay == null) {
            // The overlay is created only when missing, so one that is already set is kept;
            // drawFrame casts curOverlay to BlenderOverlay.
            curOverlay = new BlenderOverlay();
        }
        super.onSurfaceCreated(gl, config);
    }
}
