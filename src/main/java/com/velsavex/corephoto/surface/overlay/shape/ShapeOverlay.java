/*
 * Draws a shape mask over either the live camera feed or an edited image, and fills it with a flat
 * color or a pattern texture. The constructor sets the mode: the one without a path sets isCamera,
 * which selects the external-texture camera shader with the front or back camera part swapped in.
 * The path constructor uses the 2D edit shader over a full-texture crop. updateParams binds the
 * shape and pattern samplers on every draw, and in edit mode it also binds the FBO texture and
 * uploads splitV and patternColor.
 */
package com.velsavex.corephoto.surface.overlay.shape;

import android.opengl.GLES20;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public class ShapeOverlay extends OpenGLOverlay {
    /**
     * Camera shader: it samples the external camera texture at getCoordX and getCoordY, which come
     * from the substituted camera part; isColor 1.0 uses patternColor, and any other value tiles
     * inputImageTexture7 four times across the quad.
     */
    public static String SHADER_CAMERA_FRAG_TEMPLATE = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform samplerExternalOES inputImageTexture;\n"
            + OpenGLESConstants.HEADERS
            + " uniform float splitV; \n uniform float isColor;\n uniform vec3 patternColor;\n vec3 patternTexel; \n float channelR;\n"
            + OpenGLESConstants.SHADER_PART_CAMERA_PLACER
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + "void main() { \n float coordY=getCoordY(textureCoordinate.s);\n"
            + " float coordX=getCoordX(textureCoordinate.t);\n"
            + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            + "if(isColor==1.0){patternTexel=patternColor;}else{patternTexel = texture2D(inputImageTexture7, fract(textureCoordinate*4.0)).rgb;}\n"
            + OpenGLESConstants.SHADER_BODY_PLACER + " gl_FragColor= vec4(texel, alpha); \n}\n";
    /**
     * Edit shader: it maps the quad into the crop sX, sY, fW, fH, then picks the pattern by exact
     * match on isColor: 1.0 gives flat patternColor, 0.1 gives inputImageTexture7 stretched once,
     * 0.0 tiles it four times, and 0.5 discards fragments whose channelR exceeds 0.5.
     */
    public static String SHADER_EDIT_FRAG_TEMPLATE = "precision mediump float;\n varying vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + " uniform float splitV; \n uniform float isColor;\n uniform vec3 patternColor;\n vec3 patternTexel; \n float channelR;\n"
            + "void main() { \n"
            + "\tfloat coordX= sX+ textureCoordinate.s*fW;\n"
            + "\tfloat coordY= sY+ textureCoordinate.t*fH;\n"
            + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            + " if(isColor==1.0){patternTexel=patternColor;}else if(isColor==0.1){patternTexel = texture2D(inputImageTexture7, textureCoordinate).rgb;} else if(isColor==0.0){patternTexel = texture2D(inputImageTexture7, fract(textureCoordinate*4.0)).rgb;}\n"
            + OpenGLESConstants.SHADER_BODY_PLACER
            + " if(isColor==0.5 && channelR>0.5){discard;}\n"
            + " gl_FragColor= vec4(texel, alpha); \n"
            + "}\n";
    private int shapeTextUnitId;
    private int fboTextureId;
    private int fboTextureUnitId;
    /**
     * Sent as the shader's isColor. The shader tests it for equality, so only 1.0, 0.1, 0.0 and
     * 0.5 select a behavior.
     */
    private float bgMode;

    /**
     * Pattern color channels scaled by setColor into 0..1, and sent as patternColor only in edit
     * mode.
     */
    private float red;
    private float green;
    private float blue;

    private float splitV;

    /**
     * Camera mode: only rotation is enabled, and getFragmentShader returns the camera template.
     */
    public ShapeOverlay(int shapeTextUnitId) {
        isCamera = true;
        this.shapeTextUnitId = shapeTextUnitId;
        enableTranslate = false;
        enableRotate = true;
        enableScale = false;
        splitV = 0.5F;
    }

    public ShapeOverlay(String path, int shapeTextUnitId) {
        super(path, 0, shapeTextUnitId, 1);
        // Crop of the whole texture: with sX = sY = 0 and fW = fH = 1, the edit shader samples
        // coordX = s and coordY = t unchanged.
        sX = 0;
        sY = 0;
        fW = 1;
        fH = 1;
        this.shapeTextUnitId = shapeTextUnitId;
        // The default 0.5 selects the discard mode of the edit shader.
        bgMode = 0.5f;

    }

    /**
     * Splits packed RGB and ignores the alpha byte: 0xFF8000 gives red 255, green 128 and blue 0,
     * which become about 0.996, 0.5 and 0 after dividing by 256.
     */
    public void setColor(int color) {
        blue = color & 0x00ff;
        green = (color >> 8) & 0x00ff;
        red = (color >> 16) & 0x00ff;

        red = red / 256F;
        green = green / 256F;
        blue = blue / 256F;
    }

    public void setBgMode(float bgMode) {
        this.bgMode = bgMode;
    }

    public float getBgMode() {
        return bgMode;
    }

    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }

    public void setFBOTextureId(int fboTextureId) {
        this.fboTextureId = fboTextureId;
    }

    public void setFBOTextureUnitId(int fboTextureUnitId) {
        this.fboTextureUnitId = fboTextureUnitId;
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        // The sampler named inputImageTexture7 is pointed at unit 0, and the shape sampler at the
        // unit whose index matches its name suffix.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture7"), 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture" + shapeTextUnitId), shapeTextUnitId);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "isColor"), bgMode);
        // Camera mode skips this block, so splitV and patternColor are not uploaded for the camera
        // shader here.
        if (!isCamera) {
            // The FBO texture is bound on its unit before inputImageTexture is pointed there;
            // otherwise the sampler would read whatever texture that unit last held.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + fboTextureUnitId);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fboTextureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), fboTextureUnitId);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "splitV"), splitV);
            GLES20.glUniform3f(GLES20.glGetUniformLocation(mProgram, "patternColor"), red, green, blue);
        }
    }

    @Override
    protected String getFragmentShader() {
        String fragShader = null;
        if (isCamera) {
            fragShader = SHADER_CAMERA_FRAG_TEMPLATE;
            int cameraId = CfManager.getInstance().getCameraId();
            // Camera id 1 takes the front-camera part and any other id takes the back-camera part;
            // the id is read again on every call.
            if (cameraId == 1) {
                fragShader = fragShader.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
            } else {
                fragShader = fragShader.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
            }
        } else {
            fragShader = SHADER_EDIT_FRAG_TEMPLATE;
        }

        return fragShader;
    }
}
