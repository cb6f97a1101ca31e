/*
 * Draws a shape pass whose fragment shader comes from one of two templates. The camera template
 * samples the external camera texture. The editor template samples a 2D texture handed in through
 * setFBOTextureId and setFBOTextureUnitId. Nothing is drawn until setOperations receives a
 * non-null array. updateParams pushes deltaV and deltaH on each draw, and in editor mode it also
 * binds the FBO texture. getFragmentShader fills the coordinate placeholders according to mode and
 * camera facing, reading the camera id at the time the source is built.
 */
package com.velsavex.corephoto.surface.overlay.blur;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public class BlurShapeOverlay extends OpenGLOverlay {
    private static final String SHADER_PART_FOR_BACK_CAMERA = "" +
            "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n" +
            "float coordX= sY+ (textureCoordinate.t+diffV)*fH;\n";
    private static final String SHADER_PART_FOR_EDITOR = "" +
            "float coordY= sY+ (textureCoordinate.t+diffV)*fH;\n" +
            "float coordX= sX+ (textureCoordinate.s+diffH)*fW;\n";
    private static final String SHADER_PART_FOR_FRONT_CAMERA = "" +
            "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n" +
            "float   coordX= 1.0 - sY - (textureCoordinate.t+diffV)*fH;\n";

    /**
     * In main, fragments where channelR is above 0.5 take blurPixel(), which returns texel
     * unchanged. Other fragments resample the camera at (coordX, coordY) and pass the colour
     * through effect().
     */
    private static final String SHADER_CAMERA_FRAG_TEMPLATE = "#extension GL_OES_EGL_image_external : require\n" +
            " precision highp float;\n" +
            " precision highp int;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform samplerExternalOES inputImageTexture;\n" +
            " const highp float C=0.00390625; //1/256 \n" +
            " uniform highp float deltaV;\n" +
            " uniform highp float deltaH;\n" +
            " float kernel[5];\n" +
            " float channelR;\n" +
            OpenGLESConstants.HEADERS +
            OpenGLESConstants.SHADER_PART_CAMERA_PLACER +
            OpenGLESConstants.SHADER_HEAD_PLACER +
            "vec3 blurPixel(){\n" +
            " return texel;\n" +
            "}\n" +
            "void main() { \n" +
            " float coordY=getCoordY(textureCoordinate.s);\n" +
            " float coordX=getCoordX(textureCoordinate.t);\n" +
            OpenGLESConstants.SHADER_BODY_PLACER +
            "     if(channelR>0.5){texel=blurPixel();}else{texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=effect(texel);}\n" +
            "     gl_FragColor= vec4(texel, 1.0); \n" +
            "}\n";

    /**
     * Same channelR split as the camera template. Here fragments with channelR above 0.5 are
     * discarded, so only the remaining area is written.
     */
    private static String SHADER_EDIT_FRAG_TEMPLATE = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " float channelR;\n" +
            OpenGLESConstants.HEADERS +
            OpenGLESConstants.SHADER_HEAD_PLACER +
            "void main() { \n" +
            "\t    float coordX= sX+ textureCoordinate.s*fW;\n" +
            "\t    float coordY= sY+ textureCoordinate.t*fH;\n" +
            "     texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            OpenGLESConstants.SHADER_BODY_PLACER +
            "     if(channelR>0.5){discard; }else{texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=effect(texel);}\n" +
            "     gl_FragColor= vec4(texel, 1.0); \n" +
            "}\n";
    /**
     * Offsets sent as the deltaH and deltaV uniforms. Only the camera template declares these
     * uniforms. In editor mode glGetUniformLocation returns -1, and GL ignores an upload to
     * location -1.
     */
    private float deltaH;
    private float deltaV;
    private int fboTextureId;
    private int fboTextureUnitId;
    /**
     * Turned on by the first non-null setOperations call and never turned off in this class. It
     * gates draw().
     */
    private boolean isEffectSet = false;

    /**
     * Camera mode: the shader reads the external camera image. Translate, rotate and scale are all
     * disabled, so the shape stays fixed.
     */
    public BlurShapeOverlay() {
        super();
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
        isCamera = true;
    }

    /**
     * Editor mode with draw mode 1, again with no translate, rotate or scale.
     */
    public BlurShapeOverlay(String imagePath) {
        super(imagePath, 0, 0, 1);
        isCamera = false;
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }

    /**
     * Left empty because the overlay loads no image texture of its own. In editor mode its input
     * is the FBO texture supplied from outside.
     */
    @Override
    public void load(int requiredWidth, int requiredHeight) {
    }

    @Override
    public void unload() {
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "deltaV"), deltaV);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "deltaH"), deltaH);
        // In editor mode, inputImageTexture is pointed at the FBO texture on its unit. Both
        // setters must have run before the first draw.
        if (!isCamera) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + fboTextureUnitId);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fboTextureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), fboTextureUnitId);
        }
    }

    @Override
    public void draw() {
        if (isEffectSet)
            super.draw();
    }

    @Override
    public void setOperations(IOperation... operations) {
        // A null array keeps the previous operations and the current isEffectSet value.
        if (operations != null) {
            super.setOperations(operations);
            isEffectSet = true;
        }
    }

    public void setDeltaH(float deltaH) {
        this.deltaH = deltaH;
    }

    public void setDeltaV(float deltaV) {
        this.deltaV = deltaV;
    }

    @Override
    protected String getFragmentShader() {
        String fragTempl = isCamera ? SHADER_CAMERA_FRAG_TEMPLATE : SHADER_EDIT_FRAG_TEMPLATE;
        if (isCamera) {
            // Front camera: both coordinates are mirrored. For example, with sX = 0, fW = 1 and
            // diffH = 0, s = 0.25 gives coordY = 0.75. Back camera: only coordY is mirrored. In
            // both cases coordY is built from s and coordX from t, so the axes are swapped.
            int cameraId = CfManager.getInstance().getCameraId();
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                fragTempl = fragTempl.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
                fragTempl = fragTempl.replace(OpenGLESConstants.SHADER_PART_PLACER2, "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n" +
                        "float   coordX= 1.0 - sY - (textureCoordinate.t+diffV)*fH;\n");
            } else {
                fragTempl = fragTempl.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
                fragTempl = fragTempl.replace(OpenGLESConstants.SHADER_PART_PLACER2, "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n" +
                        "float coordX= sY+ (textureCoordinate.t+diffV)*fH;\n");
            }
        } else {
            // Editor mode has no mirroring or axis swap: coordX follows s and coordY follows t,
            // shifted by diffH and diffV.
            fragTempl = fragTempl.replace(OpenGLESConstants.SHADER_PART_PLACER2, "float coordY= sY+ (textureCoordinate.t+diffV)*fH;\n" +
                    "float coordX= sX+ (textureCoordinate.s+diffH)*fW;\n");
        }
        return fragTempl;
    }

    public void setFBOTextureId(int fboTextureId) {
        this.fboTextureId = fboTextureId;
    }

    public void setFBOTextureUnitId(int fboTextureUnitId) {
        this.fboTextureUnitId = fboTextureUnitId;
    }
}
