/*
 * Draws a texture with the FBO fragment shader and builds its own transform, which the inherited
 * draw uploads as uMVPMatrix.
 */
package com.velsavex.corephoto.surface.overlay;

import android.opengl.Matrix;

import com.velsavex.corephoto.surface.util.OpenGLESConstants;

/**
 * paint FBO
 */
public class FBOOverlay extends OpenGLOverlay {

    public FBOOverlay(String imagePath, int type, int layer, int order, int textureId, int addtionalCount) {
        super(imagePath, type, layer, order, textureId, addtionalCount);
    }

    @Override
    protected String getFragmentShader() {
        return OpenGLESConstants.SHADER_FBO_FRAG_TEMPLATE;
    }

    public void resetPos() {
        firstLoad = true;
        super.initPos();
    }

    @Override
    protected void updateMVMatrix() {
        Matrix.setIdentityM(mTRSMatrix, 0);

        // Clip space spans 2 units across the display, so centerX 270 on a 1080-wide display
        // shifts by 0.5.
        if (enableTranslate) Matrix.translateM(mTRSMatrix, 0, centerX * 2.0f / displayWidth, centerY * 2.0f / displayHeight, 0);

        if (enableRotate) {
            // angle is in radians, and the rotation used is 180 minus angle in degrees: angle 0
            // gives 180, angle π/2 gives 90.
            Matrix.setRotateM(mRotationMatrix, 0, (float) (180.0 - angle * 180 / Math.PI), 0, 0, -1.0f);
            // multiplyMM's result must not overlap its inputs, hence the copy.
            float[] mTempMatrix = mTRSMatrix.clone();
            Matrix.multiplyMM(mTRSMatrix, 0, mTempMatrix, 0, mRotationMatrix, 0);
        }

        if (enableScale) Matrix.scaleM(mTRSMatrix, 0, scaleX * widthRatio, scaleY * heightRatio, 1.0f); // Zoom
    }
}
