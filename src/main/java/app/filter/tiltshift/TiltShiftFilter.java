/*
 * Renders a tilt-shift look from two textures: a blurred copy of the image read at 512×512, and
 * the full image read at surface size. onSizeChanged loads both textures. loadMaskTexture rebuilds
 * only the blurred one, using the current strength as the blur radius. Before each draw,
 * bindUniforms binds the two textures to units 0 and 7 and pushes the position, blur and mask
 * values as uniforms. The fragment shader samples both textures and scales the blurred sample by
 * maskV. The shader source also has the OpenGLESConstants header and body strings spliced into it.
 */
package app.filter.tiltshift;

import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;

import app.gl.effect.layer.GlImageOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;
import app.util.BitmapIO;
import app.util.ImageProcessor;

/**
 * Tilt shift filter
 */
public class TiltShiftFilter extends GlImageOverlay {
    /**
     * Each sampleCoord vector maps the fragment coordinate by offset plus scale, for example s1 =
     * sampleCoord1.x + s * sampleCoord1.z. The distance helper returns the distance from point (x,
     * y) to the line ax + by + c = 0: for (3, 4) and the line x = 0 (a=1, b=0, c=0) it gives |3| /
     * 1 = 3.
     */
    private static String fragmentShader = "precision mediump float;\n varying vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n uniform float ptX;\n uniform float ptY;\n"
            + " uniform float blurV;\n uniform float maskV;\n uniform vec4 sampleCoord1;\n uniform vec4 sampleCoord2;\n" + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + "float distance(float x, float y, float a, float b, float c){\n"
            + " float d1= abs(a*x+b*y+c);\n float d2= sqrt(a*a+b*b);\n return d1/d2;}\n"
            + " vec3 blurPixel(){return texel;}\n" + "void main()"
            + " { \n"
            + "float s=textureCoordinate.x;\n"
            + "float t=textureCoordinate.y;\n"
            + "float s1=sampleCoord1.x + s*sampleCoord1.z;\n"
            + "float t1=sampleCoord1.y + t*sampleCoord1.w;\n"
            + "float s2=sampleCoord2.x + s*sampleCoord2.z;\n"
            + "float t2=sampleCoord2.y + t*sampleCoord2.w;\n"
            + "vec3 srcTexel=texture2D(inputImageTexture, vec2(s1,t1)).rgb; \n"
            + "vec3 desTexel=texture2D(inputImageTexture7, vec2(s2,t2)).rgb; \n"
            + " srcTexel = srcTexel * maskV;\n" + OpenGLESConstants.SHADER_BODY_PLACER + " gl_FragColor= vec4(texel, 1.0); \n" + "}\n";

    /**
     * GL texture id for the full-size image, loaded in onSizeChanged and bound to texture unit 7.
     */
    private int inputTexture;
    // blurred, downscaled copy of the image
    private int maskTexture;

    /**
     * Centre point of the effect in normalized coordinates; resetParams puts both ptX and ptY at
     * 0.5, the middle of the image.
     */
    private float ptX;
    private float ptY;
    /**
     * Sent to the shader unchanged; resetParams sets it to 0.05.
     */
    private float blurV;
    /**
     * Multiplier on the blurred sample (srcTexel) in the shader: 1.0 leaves it as is, and
     * softenMask's 0.7 scales it to 70%.
     */
    private float maskV;

    /**
     * Scaled by 50 to give the blur radius in pixels when the mask is built; the default 0.3 gives
     * a radius of 15.
     */
    private float strength = 0.3f;

    public TiltShiftFilter(Uri sourceUri) {
        super(sourceUri, 0);

        // resetParams does not touch maskV, so it is set here and afterwards only changed by
        // resetMaskV, setMaskV and softenMask.
        this.maskV = 1.0f;
        this.resetParams();
    }

    @Override
    protected String getFragmentShaderSource() {
        return fragmentShader;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();

        // Unit 0 gets the blurred mask and unit 7 gets the full image, so the shader's two samples
        // read two different versions of the picture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.maskTexture);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.inputTexture);

        // Uniform locations are looked up by name on every bind rather than cached; a name the
        // linked program does not use gives -1, and GL silently ignores a glUniform call with -1.
        int ptXHandle = GLES20.glGetUniformLocation(this.programId, "ptX");
        GLES20.glUniform1f(ptXHandle, this.ptX);
        int ptYHandle = GLES20.glGetUniformLocation(this.programId, "ptY");
        GLES20.glUniform1f(ptYHandle, this.ptY);
        int blurVHandle = GLES20.glGetUniformLocation(this.programId, "blurV");
        GLES20.glUniform1f(blurVHandle, this.blurV);
        int maskVHandle = GLES20.glGetUniformLocation(this.programId, "maskV");
        GLES20.glUniform1f(maskVHandle, this.maskV);

        int sampleCoord1Handle = GLES20.glGetUniformLocation(this.programId, "sampleCoord1");
        // Both vectors are (0, 0, 1, 1), which makes the mapping the identity: s1 = 0 + s * 1 = s.
        // Both samples therefore land on the fragment's own coordinate.
        GLES20.glUniform4f(sampleCoord1Handle, 0.0f, 0.0f, 1.0f, 1.0f);
        int sampleCoord2Handle = GLES20.glGetUniformLocation(this.programId, "sampleCoord2");
        GLES20.glUniform4f(sampleCoord2Handle, 0.0f, 0.0f, 1.0f, 1.0f);
    }

    public float getBlurV() {
        return blurV;
    }

    public float getPtX() {
        return ptX;
    }

    public float getPtY() {
        return ptY;
    }

    public float getStrength() {
        return strength;
    }

    public void resetMaskV() {
        this.maskV = 1.0f;
    }

    /**
     * Deletes the old mask texture before building a new one, so call this after setStrength to
     * see the new radius. If the bitmap read returns null, no new texture is made and the display
     * size is left as it was.
     */
    public void loadMaskTexture() {
        OpenGLUtils.deleteTexture2(this.maskTexture);

        // reload texture w/ strength
        Bitmap bitmap = BitmapIO.readBitmap2(this.getImageUri(), 512, 512);

        if (bitmap != null) {
            // use bitmap to set filter size
            setDisplayWidth(bitmap.getWidth());
            setDisplayHeight(bitmap.getHeight());

            // The cast truncates: a strength of 0.3 gives 15, and any strength below 0.02 gives a
            // radius of 0.
            int blurRadius = (int) (this.strength * 50f);
            ImageProcessor.applyBlur(bitmap, blurRadius, true);
            this.maskTexture = OpenGLUtils.loadTexture(bitmap);
            // The pixels now live in the GL texture, so the bitmap's memory is released straight
            // away.
            bitmap.recycle();
        }
    }

    /**
     * Restores only the centre point and blurV; strength and maskV keep their current values.
     */
    public void resetParams() {
        this.ptY = 0.5f;
        this.ptX = 0.5f;
        this.blurV = 0.05f;
    }

    public void setBlurV(float blurV) {
        this.blurV = blurV;
    }

    public void setMaskV(float maskV) {
        this.maskV = maskV;
    }

    /**
     * Reloads the full image at the new surface size, then builds the blurred mask in the same
     * steps as loadMaskTexture, but without deleting the previous mask texture first.
     */
    @Override
    public void onSizeChanged(int surfaceWidth, int surfaceHeight) {
        // reload original texture
        Bitmap bitmapOriginal = BitmapIO.readBitmap2(this.getImageUri(), surfaceWidth, surfaceHeight);
        if (bitmapOriginal != null) {
            this.inputTexture = OpenGLUtils.loadTexture(bitmapOriginal);
            bitmapOriginal.recycle();
        }

        // reload texture w/ strength
        Bitmap bitmap = BitmapIO.readBitmap2(this.getImageUri(), 512, 512);
        if (bitmap != null) {
            // use bitmap to set filter size
            setDisplayWidth(bitmap.getWidth());
            setDisplayHeight(bitmap.getHeight());

            int blurRadius = (int) (this.strength * 50f);
            ImageProcessor.applyBlur(bitmap, blurRadius, true);
            this.maskTexture = OpenGLUtils.loadTexture(bitmap);
            bitmap.recycle();
        }
    }

    public void setPtX(float ptX) {
        this.ptX = ptX;
    }

    public void setPtY(float ptY) {
        this.ptY = ptY;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    /**
     * Lowers the blurred sample's weight to 0.7; resetMaskV puts it back to 1.0.
     */
    public void softenMask() {
        this.maskV = 0.7f;
    }
}
