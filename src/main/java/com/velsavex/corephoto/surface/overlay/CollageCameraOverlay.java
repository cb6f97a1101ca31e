/*
 * Draws the live camera image from an external OES texture as a fixed, full-view layer, because
 * translation, rotation and scaling are all switched off. The fragment shader is built in two
 * stages. getFragmentShader first fills in the front or back camera part, using CfManager's
 * current camera id. The inherited setOperations then substitutes the operation headers and bodies
 * and links the program. Before each draw, updateParams adds a split texture unit and a split mode
 * to the uniforms the base class sets.
 */
package com.velsavex.corephoto.surface.overlay;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public class CollageCameraOverlay extends OpenGLOverlay {

    /**
     * The lookup takes x from t and y from s. The operation body goes in after texel and alpha are
     * read, so it can change them before gl_FragColor is written.
     */
    public static final String SHADER_CAMERA_FRAG_TEMPLATE = "#extension GL_OES_EGL_image_external : require\n precision mediump float;\n varying vec2 textureCoordinate;\n uniform samplerExternalOES inputImageTexture;\n uniform sampler2D inputImageTextureSplit;\n uniform int splitMode;\n" + OpenGLESConstants.HEADERS + OpenGLESConstants.SHADER_PART_CAMERA_PLACER + OpenGLESConstants.SHADER_HEAD_PLACER + "void main() { \n float coordY=getCoordY(textureCoordinate.s);\n float coordX=getCoordX(textureCoordinate.t);\n texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
            + OpenGLESConstants.SHADER_BODY_PLACER + "  gl_FragColor= vec4(texel, alpha); \n}\n";

    /** texture unit of the split image */
    private int inputImageTextureSplit;

    private int splitMode;

    public CollageCameraOverlay() {
        super("", 2, 0, 0);
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }

    @Override
    protected String getFragmentShader() {
        String shader = SHADER_CAMERA_FRAG_TEMPLATE;
        // The camera id is read when the shader source is built, so after a camera switch the
        // program keeps the old part until it is rebuilt.
        if (CfManager.getInstantce().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            shader = shader.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
        } else {
            shader = shader.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
        }
        return shader;
    }

    public int getInputImageTextureSplit() {
        return inputImageTextureSplit;
    }

    public int getSplitMode() {
        return splitMode;
    }

    public void setInputImageTextureSplit(int inputImageTextureSplit) {
        this.inputImageTextureSplit = inputImageTextureSplit;
    }

    public void setSplitMode(int splitMode) {
        this.splitMode = splitMode;
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTextureSplit"), inputImageTextureSplit);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "splitMode"), splitMode);
    }
}
