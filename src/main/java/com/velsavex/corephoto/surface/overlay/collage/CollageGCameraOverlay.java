/*
 * Draws the collage camera preview from the external camera texture. getFragmentShader fills the
 * camera coordinate placeholder with the front or back formula, chosen by the camera id read when
 * the source is built. On each draw, updateParams runs the base setup and then binds a 2D texture
 * to the inputImageTextureSplit sampler and sets the splitMode uniform. The setters only store
 * values, so they must be called before the draw that should use them.
 */
package com.velsavex.corephoto.surface.overlay.collage;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.overlay.base.CameraOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

/**
 * Overlay that render camera image to screen
 */
public class CollageGCameraOverlay extends CameraOverlay {
    /**
     * Sent as the splitMode uniform each time parameters are updated.
     */
    private int splitMode;
    /**
     * Texture unit and texture id bound for the inputImageTextureSplit sampler.
     */
    private int inputImageTextureUnitId;
    private int inputImageTextureId;
    public final static String SHADER_CAMERA_FRAG_TEMPLATE =
            "#extension GL_OES_EGL_image_external : require\n" +
                    " precision mediump float;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " uniform samplerExternalOES inputImageTexture;\n" +
                    " uniform sampler2D inputImageTextureSplit;\n" +
                    " uniform int splitMode;\n" +
                    OpenGLESConstants.HEADERS +
                    OpenGLESConstants.SHADER_PART_CAMERA_PLACER +
                    OpenGLESConstants.SHADER_HEAD_PLACER +
                    "void main() { \n" +
                    " float coordY=getCoordY(textureCoordinate.s);\n" +
                    " float coordX=getCoordX(textureCoordinate.t);\n" +
                    " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    OpenGLESConstants.SHADER_BODY_PLACER +
                    "  gl_FragColor= vec4(texel, alpha); \n" +
                    "}\n";

    @Override
    protected void updateParams() {
        super.updateParams();
        // The unit is activated before binding, so the 2D texture is attached to
        // inputImageTextureUnitId and not to whatever unit the base class left active.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + inputImageTextureUnitId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputImageTextureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTextureSplit"), inputImageTextureUnitId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "splitMode"), splitMode);
    }

    public void setSplitMode(int splitMode) {
        this.splitMode = splitMode;
    }

    public void setInputImageTextureUnitId(int inputImageTextureUnitId) {
        this.inputImageTextureUnitId = inputImageTextureUnitId;
    }

    public void setInputImageTextureId(int inputImageTextureId) {
        this.inputImageTextureId = inputImageTextureId;
    }

    @Override
    protected String getFragmentShader() {
        String fragTempl = SHADER_CAMERA_FRAG_TEMPLATE;
        int cameraId = CfManager.getInstance().getCameraId();
        // Only the camera placeholder is replaced. The header and body placeholders remain for the
        // base class to fill.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT)
            fragTempl = fragTempl.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
        else
            fragTempl = fragTempl.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
        return fragTempl;
    }
}
