/*
 * Camera preview rendered through a BlurShapeOverlay whose strength comes from splitV. The level
 * is loaded from the PREF_BLUR_LEVEL preference, defaulting to 0.3. Each frame clears the screen,
 * takes the newest camera image with updateTexImage, sets the overlay's step sizes and draws.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.base.BaseCameraGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.effect.NoEffect;
import com.velsavex.corephoto.surface.overlay.blur.BlurShapeOverlay;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BlurCameraGLSV extends BaseCameraGLSV {
    public static final float DEFAULT_BLUR_LEVEL = 0.3f;

    public static final String PREF_BLUR_LEVEL = "PREF_BLUR_LEVEL";

    public BlurCameraGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        splitV = CfManager.getInstance().getPrefValue(PREF_BLUR_LEVEL, DEFAULT_BLUR_LEVEL);
    }

    /**
     * updateTexImage must run on the GL thread that owns the texture. The step is splitV × 30
     * pixels as a fraction of each dimension, e.g. with the default 0.3 this is 9 / surWidth
     * horizontally.
     */
    @Override
    protected void drawFrame() {
        float[] mMVPMatrix = new float[16];
        GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT );
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(mMVPMatrix);

        ((BlurShapeOverlay) curOverlay).setDeltaH(splitV * 30 / surWidth);
        ((BlurShapeOverlay) curOverlay).setDeltaV(splitV * 30 / surHeight);

        curOverlay.draw();
    }

    /**
     * This overrides the Renderer callback. The overlay is created with a single NoEffect
     * operation and has its GL resources set up here on the GL thread before the base class
     * continues.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        curOverlay = new BlurShapeOverlay();
        curOverlay.setOperations(new IOperation[]{new NoEffect()});
        curOverlay.initOpenGL();
        super.onSurfaceCreated(gl, config);
    }
}
