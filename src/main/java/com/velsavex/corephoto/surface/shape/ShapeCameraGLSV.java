/*
 * Camera preview surface that draws through a ShapeOverlay on texture unit 7. onSurfaceCreated
 * makes that overlay on the first surface creation and keeps it on later ones, then lets
 * CameraGLSV set up the GL state.
 */
package com.velsavex.corephoto.surface.shape;

import android.content.Context;

import com.velsavex.corephoto.surface.CameraGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.ShapeOverlay;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The shape camera's surface: the preview shows through the shape's mask, read on unit
 * SHAPE_TEXT_ID. (The later shape camera surface stands as
 * com.velsavex.corephoto.surface.ShapeCameraGLSV.)
 */
public class ShapeCameraGLSV extends CameraGLSV {
    public static final int SHAPE_TEXT_ID = 7;

    public ShapeCameraGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Made before super, which then builds its program again with the camera shader.
        if (curOverlay == null) {
            curOverlay = new ShapeOverlay(SHAPE_TEXT_ID);
        }
        super.onSurfaceCreated(gl, config);
    }
}
