/*
 * Draws a shape layer in one of two modes, chosen by the constructor. Camera mode samples the
 * external camera texture through the facing-specific part as a fixed, full-view layer. The other
 * mode samples a regular 2D texture across its full extent, and updateParams points that texture
 * at unit 3. In both modes the shape texture is exposed to operation code as inputImageTexture
 * followed by shapeTextId, and a colour flag is uploaded as a float.
 */
package com.velsavex.corephoto.surface.overlay;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

/**
 * paint Shape layer <br/>
 * Texture 3 is from FBO, image input <br/>
 * Texture shapeTextId is the shape
 */
public class ShapeOverlay extends OpenGLOverlay {
    private static final int FBO_TEXTURE_ID = 3;
    /**
     * Each template declares the split, colour-flag and pattern-colour uniforms and the
     * patternTexel and channelR globals before main, so the operation body can use them.
     */
    public static String SHADER_EDIT_FRAG_TEMPLATE = "precision mediump float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n" + OpenGLESConstants.HEADERS + OpenGLESConstants.SHADER_HEAD_PLACER + " uniform float splitV; \n uniform float isColor;\n uniform vec3 patternColor;\n vec3 patternTexel; \n float channelR;\n"
            + "" + "void main() { \n" + "\tfloat coordX= sX+ textureCoordinate.s*fW;\n\tfloat coordY= sY+ textureCoordinate.t*fH;\n" + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" + " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" + OpenGLESConstants.SHADER_BODY_PLACER + " gl_FragColor= vec4(texel, alpha); \n"
            + "}\n";

    public static String SHADER_CAMERA_FRAG_TEMPLATE = "#extension GL_OES_EGL_image_external : require\n" + "precision mediump float;\n" + " varying vec2 textureCoordinate;\n" + " uniform samplerExternalOES inputImageTexture;\n" + OpenGLESConstants.HEADERS + " uniform float splitV; \n uniform float isColor;\n uniform vec3 patternColor;\n vec3 patternTexel; \n float channelR;\n" + OpenGLESConstants.SHADER_PART_CAMERA_PLACER + OpenGLESConstants.SHADER_HEAD_PLACER + "void main() { \n"
            + " float coordY=getCoordY(textureCoordinate.s);\n" + " float coordX=getCoordX(textureCoordinate.t);\n" + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" + " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" + OpenGLESConstants.SHADER_BODY_PLACER + " gl_FragColor= vec4(texel, alpha); \n" + "}\n";

    private int shapeTextId;// like inputImageTexture0 ..n
    private float r, g, b;
    private float isColorF;
    private float splitV;
    private boolean isCamera;

    /**
     * for camera
     */
    public ShapeOverlay(int shapeTextId) {
        super("", 2, 0, 0);
        isCamera = true;
        this.shapeTextId = shapeTextId;
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
        // The split value starts at 0.5 here; with the other constructor it stays 0 until
        // setSplitV is called.
        splitV = 0.5f;

    }

    public ShapeOverlay(int layer, int order, int tId) {
        // A null image path makes the inherited load skip reading a bitmap.
        super(null, layer, order, 0);

        // These make the edit shader sample the whole texture: coordX = 0 + s*1 = s.
        sX = 0f;
        sY = 0f;
        fW = 1.0f;
        fH = 1.0f;
        shapeTextId = tId;
    }

    @Override
    protected String getFragmentShader() {
        String shader;
        if (isCamera) {
            shader = SHADER_CAMERA_FRAG_TEMPLATE;
            if (CfManager.getInstantce().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                shader = shader.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
            } else {
                shader = shader.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
            }
        } else {
            shader = SHADER_EDIT_FRAG_TEMPLATE;
        }
        return shader;
    }

    public void setColor(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public void setIsColor(boolean isColor) {
        if (isColor) isColorF = 1.0f;
        else isColorF = 0f;
    }

    public void setSplitV(float v) {
        splitV = v;
    }

    @Override
    protected void updateParams() {
        super.updateParams();

        // For example, shapeTextId 2 sets uniform inputImageTexture2 to unit 2.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture" + shapeTextId), shapeTextId);
        if (!isCamera) {
            // bind fbo texture for inputImageTexture
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), FBO_TEXTURE_ID);
            // The split value and the pattern colour are uploaded only outside camera mode, while
            // isColor is uploaded in both modes.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "splitV"), splitV);
            GLES20.glUniform3f(GLES20.glGetUniformLocation(mProgram, "patternColor"), r, g, b);
        }
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "isColor"), isColorF);
    }
}
