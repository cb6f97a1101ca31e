/*
 * Renders either a two-photo blend or the live camera preview through one GL program. The shader
 * source is chosen on each request from isCamera and, for the camera, from which camera faces the
 * user. In 2D mode the blend point, blur level and per-sample offset and scale live in fields that
 * setters change, and updateParams pushes them as uniforms on every draw. setInputTextureIds must
 * supply both texture ids before the first draw. setOperations installs an IBlender, resetPos
 * seeds point and blur from it, and getPhotoId asks it which area a point falls in. In camera mode
 * only deltaV and deltaH are pushed.
 */
package com.velsavex.corephoto.surface.overlay.blender;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.blender.IBlender;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

/**
 * Draws in one of two modes chosen by isCamera: the camera (OES) shader with deltaV/deltaH, or
 * the 2D shader that samples two textures with their own offsets and scales.
 */
public class BlenderOverlay extends OpenGLOverlay {
    /**
     * Each sampleCoordN holds (offsetX, offsetY, scaleX, scaleY), and sample coordinate = offset +
     * textureCoordinate * scale. For example, (0.25, 0, 0.5, 1) maps s = 0..1 to 0.25..0.75.
     */
    private static String defaultFragmentShader =
            "precision mediump float;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " uniform float ptX;\n" +
                    " uniform float ptY;\n" +
                    " uniform float blurV;\n" +
                    " uniform vec4 sampleCoord1;\n" +
                    " uniform vec4 sampleCoord2;\n" +
                    " uniform vec4 sampleCoord3;\n" +
                    OpenGLESConstants.HEADERS +
                    OpenGLESConstants.SHADER_HEAD_PLACER +
                    "float distance(float x, float y, float a, float b, float c){\n" +
                    " float d1= abs(a*x+b*y+c);\n" +
                    " float d2= sqrt(a*a+b*b);\n" +
                    " return d1/d2;}\n" +
                    " vec3 blurPixel(){return texel;}\n" +
                    "void main() { \n" +
                    "float s=textureCoordinate.x;\n" +
                    "float t=textureCoordinate.y;\n" +
                    "float s1=sampleCoord1.x + s*sampleCoord1.z;\n" +
                    "float t1=sampleCoord1.y + t*sampleCoord1.w;\n" +
                    "float s2=sampleCoord2.x + s*sampleCoord2.z;\n" +
                    "float t2=sampleCoord2.y + t*sampleCoord2.w;\n" +
                    "float s3=sampleCoord3.x + s*sampleCoord3.z;\n" +
                    "float t3=sampleCoord3.y + t*sampleCoord3.w;\n" +
                    "vec3 srcTexel=texture2D(inputImageTexture, vec2(s1,t1)).rgb; \n" +
                    "vec3 desTexel=texture2D(inputImageTexture7, vec2(s2,t2)).rgb; \n" +
                    OpenGLESConstants.SHADER_BODY_PLACER +

                    " gl_FragColor= vec4(texel, 1.0); \n" +
                    "}\n";
    /**
     * The #extension line must stay first because GLSL requires extension directives before any
     * other tokens. Note that textureCoordinate.s drives coordY and .t drives coordX.
     */
    private static String oesFragmentShader =
            "#extension GL_OES_EGL_image_external : require\n" +
                    " precision mediump float;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " uniform samplerExternalOES inputImageTexture;\n" +
                    " const float C=0.00390625; //1/256 \n" +
                    " uniform  float deltaV;\n" +
                    " uniform  float deltaH;\n" +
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
                    " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    OpenGLESConstants.SHADER_BODY_PLACER +
                    " gl_FragColor= vec4(texel, alpha); \n" +
                    "}\n";

    /**
     * Number of sampler slots bound per draw, and the length the constructor gives to
     * sampleIndices and the four offset and scale arrays.
     */
    private int sampleCount;
    /**
     * Maps sampler slot i to the entry whose unit and offset/scale it uses; with the identity
     * mapping, slot 0 uses entry 0 and slot 1 uses entry 1.
     */
    private int[] sampleIndices;
    /**
     * Read through sampleIndices to form one sampleCoordN uniform each; offset 0 and scale 1
     * sample the whole texture.
     */
    private float[] sampleOffsetX,
            sampleOffsetY, sampleScaleX, sampleScaleY;

    private String[] samplerNames;

    /**
     * Set only through setOperations. While it is null, resetPos keeps the current point and blur
     * and getPhotoId answers -1.
     */
    private IBlender blenderOp;

    /**
     * Blend point and blur, sent as ptX, ptY and blurV in 2D mode and passed to the blender's area
     * test in getPhotoId.
     */
    private float pointX;
    private float pointY;
    private float blurLevel;
    /**
     * Camera-mode values pushed as deltaV and deltaH on each draw; they stay 0 until their setters
     * are called.
     */
    private float deltaV;
    private float deltaH;
    /**
     * GL texture names per sampler slot; slots 0 and 1 are filled only by setInputTextureIds and
     * stay 0 until then.
     */
    private int[] textureIds;

    /**
     * Unit numbers per slot, added to GL_TEXTURE0 when activating and passed as the sampler value.
     */
    private int[] textureUnits2;


    /**
     * Non-cropping mode with a fixed layer: two samples on units 0 and 7, identity offset and
     * scale, point at the center, blur 0.05.
     */
    public BlenderOverlay(String imagePath, int imgSrc, int textureUnitId, int drawMode) {
        super(imagePath, imgSrc, textureUnitId, drawMode);
        // Selects the 2D shader in getFragmentShader and the sampler branch in updateParams.
        isCamera = false;
        this.enableTranslate = false;
        this.enableRotate = false;
        this.enableScale = false;

        // sampleCount sets how many samplers updateParams binds. The 5-slot unit, id and name
        // arrays only use their first sampleCount entries.
        sampleCount = 2;
        sampleIndices = new int[sampleCount];
        for (int i = 0; i < sampleCount; i++) {
            sampleIndices[i] = i;
        }
// indices of 0,7,1 texture units
        textureUnits2 = new int[5];
        // Unit at index i must match samplerNames[i]: inputImageTexture on 0, inputImageTexture7
        // on 7.
        textureUnits2[0] = 0;
        textureUnits2[1] = 7;
        textureUnits2[2] = 1;

        textureIds = new int[5];
        samplerNames = new String[5];
        samplerNames[0] = "inputImageTexture";
        samplerNames[1] = "inputImageTexture7";
        samplerNames[2] = "inputImageTexture1";

        sampleOffsetX = new float[sampleCount];
        sampleOffsetY = new float[sampleCount];
        sampleScaleX = new float[sampleCount];
        sampleScaleY = new float[sampleCount];
        for (int i = 0; i < sampleCount; i++) {
            sampleOffsetX[i] = 0.0f;
            sampleOffsetY[i] = 0.0f;
            sampleScaleX[i] = 1.0f;
            sampleScaleY[i] = 1.0f;
        }
        // The center point and 0.05 blur hold until resetPos takes a blender's defaults.
        this.pointX = 0.5f;
        this.pointY = 0.5f;
        this.blurLevel = 0.05f;
    }

    /**
     * isCamera is true here, so the sample arrays stay null. This instance must never take the
     * non-camera path in updateParams.
     */
    public BlenderOverlay() {
        isCamera = true;
        this.enableTranslate = false;
        this.enableRotate = true;
        this.enableScale = false;
    }

    @Override
    protected String getFragmentShader() {
        // The camera id is read on every call, so a camera switch changes the mapping only when
        // the shader source is fetched again.
        if (isCamera) {
            // Both branches flip Y. The front camera also mirrors X (1 - sY - ...), while the back
            // camera keeps X (sY + ...).
            if (CfManager.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // The second replace runs on the output of the first, so it also reaches
                // placeholders that the coordinate mapping brings in.
                return oesFragmentShader.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA)
                        .replace(OpenGLESConstants.SHADER_PART_PLACER2, "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n"
                                        + "float   coordX= 1.0 - sY - (textureCoordinate.t+diffV)*fH;\n"

                        );
            } else {
                // With sY = 0, diffV = 0 and fH = 1, t = 0.25 gives coordX 0.25 here and 1 - 0 -
                // 0.25 = 0.75 in the front branch; coordY is the same expression in both.
                return oesFragmentShader.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA)
                        .replace(OpenGLESConstants.SHADER_PART_PLACER2, "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n"
                                        + "float coordX= sY+ (textureCoordinate.t+diffV)*fH;\n"
                        );
            }
        } else {

            // Returned without camera substitution; it reads the sampleCoordN uniforms and the two
            // samplers bound in updateParams.
            return defaultFragmentShader;
        }
    }


    @Override
    public void setOperations(IOperation... operations) {

        // Only a different IBlender instance resets point and blur. Passing the same one again
        // keeps user edits, and a non-IBlender first operation leaves blenderOp unchanged.
        if (operations != null && operations.length > 0 && (operations[0] instanceof IBlender) && (blenderOp != operations[0])) {
            L.d("OpenGLOverlay", "setOperations()" + " resetPos()"
                    + " curBlenderOp:"
                    + blenderOp + " ops[0]:" + operations[0]);
            // The instanceof test above guards this cast, and resetPos then loads this blender's
            // default point and blur.
            this.blenderOp = (IBlender) operations[0];
            resetPos();
        }
        // Runs for every input, including null or empty, so the base class always gets the full
        // list.
        super.setOperations(operations);
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        if (isCamera) {
            // A uniform missing from the compiled program yields location -1, and glUniform* calls
            // on -1 are ignored by GL.
            int deltaVHandle = GLES20.glGetUniformLocation(mProgram, "deltaV");
            GLES20.glUniform1f(deltaVHandle, deltaV);
            int deltaHHandle = GLES20.glGetUniformLocation(mProgram, "deltaH");
            GLES20.glUniform1f(deltaHHandle, deltaH);
        } else {
            int ptXHandle = GLES20.glGetUniformLocation(mProgram, "ptX");
            GLES20.glUniform1f(ptXHandle, pointX);
            int ptYHandle = GLES20.glGetUniformLocation(mProgram, "ptY");
            GLES20.glUniform1f(ptYHandle, pointY);
            int bluVHandle = GLES20.glGetUniformLocation(mProgram, "blurV");
            GLES20.glUniform1f(bluVHandle, blurLevel);
            // With sampleCount 2 this binds units 0 and 7 and sets sampleCoord1 and sampleCoord2.
            for (int i = 0; i < sampleCount; i++) {
                // Texture i is bound to unit textureUnits2[i], but the sampler reads unit
                // textureUnits2[sampleIndices[i]]. With the identity indices set in the
                // constructor these are the same unit.
                GLES20.glActiveTexture(textureUnits2[i] + GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
                GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, samplerNames[i]), textureUnits2[sampleIndices[i]]);
                // Offsets and scales come from the remapped entry, so reordering sampleIndices
                // changes which coordinates a sampler gets without touching its texture binding.
                int index = sampleIndices[i];
                // Uniform names are 1-based: i = 0 sets sampleCoord1.
                GLES20.glUniform4f(GLES20.glGetUniformLocation(mProgram, "sampleCoord" + (i + 1)), sampleOffsetX[index], sampleOffsetY[index], sampleScaleX[index], sampleScaleY[index]);
            }
        }
    }

    public float getBlurV() {
        return blurLevel;
    }

    /**
     * x and y are passed unchanged with the current point and blur, so their coordinate space is
     * whatever the blender's getAreaId expects.
     */
    public int getPhotoId(float x, float y) {
        if (blenderOp != null) {
            // Returns -1 when no blender is set.
            return blenderOp.getAreaId(pointX, pointY, blurLevel, x, y);
        }
        return -1;
    }

    public float getPtX() {
        return pointX;
    }

    public float getPtY() {
        return pointY;
    }

    /**
     * No range is enforced; the value reaches blurV on the next draw and getPhotoId at once.
     */
    public void setBlurV(float value) {
        blurLevel = value;
    }

    /**
     * Read only on the camera path of updateParams.
     */
    public void setDeltaH(float deltaH) {
        this.deltaH = deltaH;
    }

    public void setDeltaV(float deltaV) {
        this.deltaV = deltaV;
    }

    /**
     * Must run before a 2D draw, since until then both sampler slots bind texture 0.
     */
    public void setInputTextureIds(int textureId, int textureId7) {
        // Units are reset to 0 and 7 so they keep matching samplerNames[0] and samplerNames[1].
        textureUnits2[0] = 0;
        // set texture 7 unit
        textureUnits2[1] = 7;
        textureIds[0] = textureId;
        textureIds[1] = textureId7;
    }

    /**
     * Not clamped; the value goes to ptX on the next draw and to getPhotoId immediately.
     */
    public void setPtX(float pointX) {
        this.pointX = pointX;
    }

    public void setPtY(float pointY) {
        this.pointY = pointY;
    }

    @Override
    public void resetPos() {
        // The base reset runs first, then this class overwrites point and blur with the blender's
        // values.
        super.resetPos();
        if (blenderOp != null) {
            // Blender defaults replace the constructor defaults. Without a blender the current
            // values stay.
            pointX = blenderOp.getDefaultPtX();
            pointY = blenderOp.getDefaultPtY();
            blurLevel = blenderOp.getDefaultBlurV();
        }
    }

}
