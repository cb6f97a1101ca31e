/*
 * Same fixed camera layer as the plain collage overlay, but its shader ends with a branch on
 * splitMode. The branch decides whether a collage cell shows the split image, the camera image or
 * a washed-out camera image. It runs after the operation body, so a non-zero mode overrides any
 * texel the operations produced, while alpha still comes from the camera texture.
 */
package com.velsavex.corephoto.surface.overlay;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

/**
 * for one of a collage
 */
public class CollageCameraSOverlay extends OpenGLOverlay {

    /**
     * Positive mode maps each channel to texel*0.4+0.6, so 0 becomes 0.6, 0.5 becomes 0.8 and 1
     * stays 1.0. Negative mode samples the split texture with the raw, unswapped
     * textureCoordinate.
     */
    public static final String SHADER_CAMERA_FRAG_TEMPLATE = "#extension GL_OES_EGL_image_external : require\n precision mediump float;\n varying vec2 textureCoordinate;\n uniform samplerExternalOES inputImageTexture;\n uniform sampler2D inputImageTextureSplit;\n uniform int splitMode;\n" + OpenGLESConstants.HEADERS + OpenGLESConstants.SHADER_PART_CAMERA_PLACER + OpenGLESConstants.SHADER_HEAD_PLACER
            + "void main() { \n float coordY=getCoordY(textureCoordinate.s);\n float coordX=getCoordX(textureCoordinate.t);\n texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
            + OpenGLESConstants.SHADER_BODY_PLACER + "if(splitMode<0){\n" + "\t\ttexel = texture2D(inputImageTextureSplit, textureCoordinate).rgb;\n" + "}else if(splitMode==0){\n" + "}else{\n" + "\t    texel=texel*0.4+ vec3(0.6,0.6,0.6);\n" + "}\n" + "  gl_FragColor= vec4(texel, alpha); \n}\n";

    /**
     * This is a texture unit index passed to glUniform1i, not a texture name, so a value of 1
     * makes the split sampler read whatever is bound to GL_TEXTURE1.
     */
    private int inputImageTextureSplit;

    /** negative shows the split texture, zero the camera, positive a faded camera */
    private int splitMode;

    public CollageCameraSOverlay() {
        super("", 2, 0, 0);
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }

    @Override
    protected String getFragmentShader() {
        String shader = SHADER_CAMERA_FRAG_TEMPLATE;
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
        // super runs first so the base textures and uniforms are set, then the two collage values
        // are written to the program that draw has already made current.
        super.updateParams();
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTextureSplit"), inputImageTextureSplit);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "splitMode"), splitMode);
    }
}
