/*
 * Camera preview overlay. Its shader is a shared camera template with the front-camera coordinate
 * part when the camera id is 1 and the back-camera part otherwise. Each updateParams adds the
 * stored global time as iGlobalTime after the base uniforms.
 */
package com.velsavex.corephoto.surface.overlay;

import android.opengl.GLES20;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public class CameraOverlay extends OpenGLOverlay {

    private float globalTime;

    public CameraOverlay() {
        super("", 2, 0, 0);
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }

    protected String getFragmentShader() {
        String shader = OpenGLESConstants.SHADER_CAMERA_FRAG_TEMPLATE;
        if (CfManager.getInstantce().getCameraId() == 1) {
            shader = shader.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
        } else {
            shader = shader.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
        }
        return shader;
    }

    public void load() {

    }

    /**
     * Only stores the value; it reaches the shader on the next updateParams.
     */
    public void setGlobalTime(float globalTime) {
        this.globalTime = globalTime;
    }

    public void unload() {

    }


    protected void updateParams() {
        super.updateParams();
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "iGlobalTime"), globalTime);
    }
}
