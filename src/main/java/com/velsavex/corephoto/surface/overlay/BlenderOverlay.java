/*
 * Full-screen overlay with two modes chosen by the constructor. Camera mode builds a shader that
 * reads the external camera texture with coordinates chosen by the current camera id, and it sends
 * deltaV and deltaH. Edit mode loads two image files into textures and works out, for each image,
 * a centred crop matching the display's aspect ratio. It then sends those crops with the split and
 * blur values.
 */
package com.velsavex.corephoto.surface.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

public class BlenderOverlay extends OpenGLOverlay {
    private static final String SHADER_PART_FOR_FRONT_CAMERA = "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n" +
            "float   coordX= 1.0 - sY - (textureCoordinate.t+diffV)*fH;\n";
    private static final String SHADER_PART_FOR_BACK_CAMERA = "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n"
            + "float coordX= sY+ (textureCoordinate.t+diffV)*fH;\n";
    /**
     * Each sampleCoord holds offset x, offset y, width and height in texture space, so s1 = x +
     * s*width; {0,0,1,1} samples the whole image. The two images arrive as srcTexel and desTexel,
     * and output alpha is always 1.0.
     */
    private static String SHADER_EDIT_FRAG_TEMPLATE =
            "precision mediump float;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " uniform float splitV;\n" +
                    " uniform float ptX;\n uniform float ptY;\n" +
                    " uniform float blurV;\n" +
                    " uniform vec4 sampleCoord1;\n" +
                    " uniform vec4 sampleCoord2;\n" +
                    OpenGLESConstants.HEADERS
                    + OpenGLESConstants.SHADER_HEAD_PLACER
                    + " vec3 blurPixel(){return texel;}\n"
                    + "void main() { \n"
                    + "float s=textureCoordinate.x;\n"
                    + "float t=textureCoordinate.y;\n"
                    + "float s1=sampleCoord1.x + s*sampleCoord1.z;\n"
                    + "float t1=sampleCoord1.y + t*sampleCoord1.w;\n"
                    + "float s2=sampleCoord2.x + s*sampleCoord2.z;\n"
                    + "float t2=sampleCoord2.y + t*sampleCoord2.w;\n"
                    + "vec3 srcTexel=texture2D(inputImageTexture, vec2(s1,t1)).rgb; \n"
                    + "vec3 desTexel=texture2D(inputImageTexture7, vec2(s2,t2)).rgb; \n"
                    + OpenGLESConstants.SHADER_BODY_PLACER + " gl_FragColor= vec4(texel, 1.0); \n" + "}\n";
    /**
     * The #extension line must stay first because the input is a samplerExternalOES.
     */
    private static String SHADER_CAMERA_FRAG_TEMPLATE = "#extension GL_OES_EGL_image_external : require\n" +
            " precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform samplerExternalOES inputImageTexture;\n"
            + " const float C=0.00390625; //1/256 \n"
            + " uniform  float deltaV;\n"
            + " uniform  float deltaH;\n"
            + " float kernel[5];\n"
            + " float channelR;\n"
            + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_PART_CAMERA_PLACER
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + OpenGLESConstants.SHADER_PART_METHOD_BLUR
            + "void main() { \n"
            + " float coordY=getCoordY(textureCoordinate.s);\n"
            + " float coordX=getCoordX(textureCoordinate.t);\n"
            + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            + " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
            + OpenGLESConstants.SHADER_BODY_PLACER
            + " gl_FragColor= vec4(texel, alpha); \n"
            + "}\n";
    private static final String TAG = "BlenderOverlay";
    private String image1Path;
    private String image2Path;
    private float splitV;
    private boolean isCamera;
    private float blurV;
    private float deltaV;
    private float deltaH;
    /**
     * Crop rectangles stored as {sX, sY, fW, fH}. They are null in camera mode, which never reads
     * them, and whole-image in edit mode until load replaces them.
     */
    private float sampleCoord1[];
    private float sampleCoord2[];

    public BlenderOverlay() {
        super("", 2, 0, 0);
        isCamera = true;
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }

    /**
     * Edit-mode constructor. Both rectangles start as the whole texture, so drawing before load,
     * or after an image fails to load, still samples valid coordinates.
     */
    public BlenderOverlay(int viewportWidth, int viewportHeight) {
        super(null, viewportWidth, viewportHeight, 0);
        isCamera = false;
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;

        sampleCoord1 = new float[]{0f, 0f, 1f, 1f};
        sampleCoord2 = new float[]{0f, 0f, 1f, 1f};
    }

    @Override
    protected void computeRatio() {

    }

    /**
     * Returns {sX, sY, fW, fH}: the largest centred region of the image with the display's aspect
     * ratio, as fractions of the image. Example: a 1080x1920 display and a 1000x1000 image give
     * sRatio 1.78 >= iRatio 1, so showW2 = 1080*1000/1920 = 562.5, fW = 0.5625, fH = 1, sX =
     * 0.21875, sY = 0. Width and height must be non-zero.
     */
    private float[] computeFillRatio(float iW, float iH) {
        //compute the part of the image that fills the whole display at its aspect ratio
        float showW2;
        float showH2;

        if (displayHeight >= displayWidth) {//portrait
            float sRatio = displayHeight / displayWidth;
            float iRatio = iH / iW;

            // The display is relatively taller than the image, so the full image height is kept
            // and the width is cut.
            if (sRatio >= iRatio) {
                showW2 = displayWidth * iH / displayHeight;
                showH2 = iH;
            } else {
                showH2 = displayHeight * iW / displayWidth;
                showW2 = iW;
            }
        } else {//landscape
            float sRatio = displayWidth / displayHeight;
            float iRatio = iW / iH;
            // In landscape the ratios are width over height. A relatively wider display keeps the
            // full width and cuts the height: 1920x1080 with a square image gives fH = 0.5625 and
            // sY = 0.21875.
            if (sRatio >= iRatio) {
                showH2 = displayHeight * iW / displayWidth;
                showW2 = iW;
            } else {
                showW2 = displayWidth * iH / displayHeight;
                showH2 = iH;
            }
        }

        float fW = showW2 / iW;//fW<=1
        float fH = showH2 / iH; //fH<=1
        float sX = ((1 - fW)) / 2;
        float sY = ((1 - fH)) / 2;
        Log.d(TAG, "sX:" + sX + " sY:" + sY + " fW:" + fW + " fH:" + fH);
        return new float[]{sX, sY, fW, fH};
    }


    @Override
    protected String getFragmentShader() {
        String shader;
        // The camera id is read when the shader text is built, so a camera switch needs the shader
        // to be built again. Id 1 selects the front variant and any other id the back one.
        if (isCamera) {

            shader = SHADER_CAMERA_FRAG_TEMPLATE;
            if (CfManager.getInstantce().getCameraId() == 1) {
                // In both variants s drives coordY and t drives coordX, which swaps the axes; the
                // front variant also mirrors coordX by subtracting from 1.0.
                shader = shader.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA).replace(OpenGLESConstants.SHADER_PART_PLACER2, "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n" +
                        "float   coordX= 1.0 - sY - (textureCoordinate.t+diffV)*fH;\n");
            } else {
                shader = shader.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA).replace(OpenGLESConstants.SHADER_PART_PLACER2, "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n" +
                        "float coordX= sY+ (textureCoordinate.t+diffV)*fH;\n");
            }
        } else {
            shader = SHADER_EDIT_FRAG_TEMPLATE;
        }
        return shader;
    }

    /**
     * Does nothing in camera mode. In edit mode each image is read, uploaded, measured for its
     * crop and recycled. An image that fails to load keeps its earlier rectangle. initPos runs
     * after both images either way.
     */
    public void load() {
        if (!isCamera) {
            Bitmap image1 = AppUtils.readFileBitmap(image1Path, (int) displayWidth, (int) displayHeight);
            if (image1 != null) {
                OpenGLUtils.loadTexture(33984, image1);
                sampleCoord1 = computeFillRatio(image1.getWidth(), image1.getHeight());
                // The bitmap is recycled right after upload, so loadTexture must have finished
                // reading it by the time it returns.
                image1.recycle();
            }

            Bitmap image2 = AppUtils.readFileBitmap(image2Path, (int) displayWidth, (int) displayHeight);
            if (image2 != null) {
                sampleCoord2 = computeFillRatio(image2.getWidth(), image2.getHeight());
                OpenGLUtils.loadTexture(33991, image2);
                image2.recycle();
            }
            initPos();
        }
    }

    public void setBlurV(float blurV) {
        this.blurV = blurV;
    }

    public void setDeltaH(float deltaH) {
        this.deltaH = deltaH;
    }

    public void setDeltaV(float deltaV) {
        this.deltaV = deltaV;
    }

    public void setImagePaths(String image1Path, String image2Path) {
        this.image1Path = image1Path;
        this.image2Path = image2Path;
    }

    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }

    protected void updateParams() {
        super.updateParams();

        if (isCamera) {
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "deltaV"), deltaV);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "deltaH"), deltaH);
        } else {
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "splitV"), splitV);
            // The blenders split at their point (ptX, ptY): the split on both axes.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "ptX"), splitV);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "ptY"), splitV);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "blurV"), blurV);
            // The arrays are non-null here because only the edit-mode constructor reaches this
            // branch, and it fills them.
            GLES20.glUniform4f(GLES20.glGetUniformLocation(mProgram, "sampleCoord1"), sampleCoord1[0], sampleCoord1[1], sampleCoord1[2], sampleCoord1[3]);
            GLES20.glUniform4f(GLES20.glGetUniformLocation(mProgram, "sampleCoord2"), sampleCoord2[0], sampleCoord2[1], sampleCoord2[2], sampleCoord2[3]);
        }
    }
}
