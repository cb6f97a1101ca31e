/*
 * Shows a camera preview through a ShapeOverlay: onSurfaceCreated installs the overlay before the
 * base setup, and drawFrame passes the current splitV to it on each frame, skipping frames until
 * the base has a surface texture.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;

import com.velsavex.corephoto.surface.base.BaseCameraGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.shape.ShapeOverlay;

public class ShapeCameraGLSV extends BaseCameraGLSV {
    public static final int SHAPE_TEXT_ID = 7;


    public ShapeCameraGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }

    protected void drawFrame() {
        if (surfaceTexture != null) {
            ((ShapeOverlay) curOverlay).setSplitV(splitV);
            super.drawFrame();
        }
    }

    protected void onSurfaceCreated() {
        curOverlay = new ShapeOverlay(SHAPE_TEXT_ID);
        super.onSurfaceCreated();
    }
}
