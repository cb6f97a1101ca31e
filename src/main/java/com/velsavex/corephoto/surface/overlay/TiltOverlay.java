/*
 * Draws an image through a fragment shader that reads two copies of the same picture. A blurred
 * copy is read with a 512×512 request and bound to texture unit 0, and the copy read at the
 * required size is bound to unit 7. load() builds both textures, and reloadBlurBg() rebuilds only
 * the blurred one from a 256×256 request. updateParams() rebinds both textures and sets the point,
 * blur, mask and sampling uniforms on every draw. The blur radius is applied when the blurred
 * texture is built, so a new split value shows only after reloadBlurBg().
 */
package com.velsavex.corephoto.surface.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.BlurUtils;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

public class TiltOverlay extends OpenGLOverlay {
    /**
     * The template's own main() reads none of ptX, ptY or blurV; they affect the image only
     * through operation code spliced in at the placeholders. sampleCoord holds an offset in xy and
     * a scale in zw, so with (0.25, 0, 0.5, 1) the coordinate s=1 samples at 0.25+1*0.5=0.75.
     * distance() gives the distance from (x,y) to the line ax+by+c=0; for a=1, b=-1, c=0 and the
     * point (1,0) it returns 1/√2, about 0.707.
     */
    private static String SHADER_EDIT_FRAG_TEMPLATE = "" +
            "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float ptX;\n" +
            " uniform float ptY;\n" +
            " uniform float blurV;\n" +
            " uniform float maskV;\n" +
            " uniform vec4 sampleCoord1;\n" +
            " uniform vec4 sampleCoord2;\n" +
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
            "vec3 srcTexel=texture2D(inputImageTexture, vec2(s1,t1)).rgb; \n" +
            "vec3 desTexel=texture2D(inputImageTexture7, vec2(s2,t2)).rgb; \n" +
            " srcTexel = srcTexel * maskV;\n" +
            OpenGLESConstants.SHADER_BODY_PLACER +
            " gl_FragColor= vec4(texel, 1.0); \n" +
            "}\n";

    /**
     * Blur radius for a split of 1.0; the blur steps pass (int)(splitV*50), so the default split
     * of 0.3 gives 15.
     */
    private static final int MAX_BLUR_VALUE = 50;

    private int blurTextureId;
    /**
     * Hides the inherited textureId, so the base class still sees -1 and never binds
     * inputImageTexture; this texture is sampled as inputImageTexture7 instead.
     */
    private int textureId;

    /**
     * Multiplies the blurred texel in the shader: 1 leaves it as is, and showMask()'s 0.7 darkens
     * it by 30%.
     */
    private float maskV = 1.0f;
    private float ptX;
    private float ptY;
    private float blurV;
    private float splitV = 0.3f;

    public TiltOverlay(String imagePath) {
        super(imagePath, 0);
        resetParams();
    }

    @Override
    protected void updateParams() {
        super.updateParams();

        // Bound after super.updateParams(), so these two bindings override any operation texture
        // the base class put on unit 0 or 7; inputImageTexture keeps the sampler's default of unit
        // 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurTextureId);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 7);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);


        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "ptX"), ptX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "ptY"), ptY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "blurV"), blurV);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "maskV"), maskV);

        // An offset of 0 and a scale of 1 make both sample coordinates equal the fragment's own
        // texture coordinate.
        GLES20.glUniform4f(GLES20.glGetUniformLocation(mProgram, "sampleCoord1"), 0, 0, 1, 1);
        GLES20.glUniform4f(GLES20.glGetUniformLocation(mProgram, "sampleCoord2"), 0, 0, 1, 1);
    }

    @Override
    public void load(int requiredWidth, int requiredHeight) {
        //load image texture
        Bitmap bitmap = AppUtils.readFileBitmap(getImagePath(), requiredWidth, requiredHeight);


        if (bitmap != null) {
            textureId = OpenGLUtils.loadTexture(bitmap);
            bitmap.recycle();
        }


        //load blur texture

        bitmap = AppUtils.readFileBitmap(getImagePath(), 512, 512);
        if (bitmap != null) {
            // Image width and height come from the blurred bitmap, and these are the sizes the
            // base class passes to effect operations.
            setImageWidth(bitmap.getWidth());
            setImageHeight(bitmap.getHeight());
            int value = (int) (splitV * MAX_BLUR_VALUE);
            BlurUtils.doBlurJniBitMap(bitmap, value, true);
            blurTextureId = OpenGLUtils.loadTexture(bitmap);
            bitmap.recycle();
        }
    }

    public void reloadBlurBg() {
        if (blurTextureId != 0) {
            // Only the blurred texture is replaced; the full-size texture is kept.
            GLES20.glDeleteTextures(1, new int[]{blurTextureId}, 0);
        }

        //load blur texture
        Bitmap bitmap = AppUtils.readFileBitmap(getImagePath(), 256, 256);
        if (bitmap != null) {
            setImageWidth(bitmap.getWidth());
            setImageHeight(bitmap.getHeight());
            int value = (int) (splitV * MAX_BLUR_VALUE);
            BlurUtils.doBlurJniBitMap(bitmap, value, true);
            blurTextureId = OpenGLUtils.loadTexture(bitmap);
            bitmap.recycle();
        }

    }

    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG_TEMPLATE;
    }


    public void resetParams() {
        ptY = 0.5f;
        ptX = 0.5f;
        blurV = 0.05f;
    }

    public void setMaskV(float maskV) {
        this.maskV = maskV;
    }

    public void showMask() {
        maskV = 0.7f;
    }

    public void hideMask() {
        maskV = 1;
    }


    public void setPtX(float ptX) {
        this.ptX = ptX;
    }

    public float getPtX() {
        return ptX;
    }

    public void setPtY(float ptY) {
        this.ptY = ptY;
    }

    public float getPtY() {
        return ptY;
    }

    public void setBlurV(float blurV) {
        this.blurV = blurV;
    }

    public float getBlurV() {
        return blurV;
    }


    public float getSplitV() {
        return splitV;
    }

    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }
}
