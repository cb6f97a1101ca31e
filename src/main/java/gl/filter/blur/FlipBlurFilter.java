package gl.filter.blur;

import android.graphics.Bitmap;
import android.media.effect.Effect;
import android.net.Uri;
import android.opengl.GLES20;

import app.error.CrashUtil;
import app.gl.effect.layer.GlImageOverlay;
import app.gl.fbo.GlTextureUtils;
import app.gl.fbo.ShaderStrings;
import app.gl.op.Texture;
import app.gl.render.BaseGLSV;
import app.log.Logger;
import app.util.BitmapIO;

/**
 * Draws the image with optional flipping and edge fade. An Effect's output is kept in a second
 * texture that can replace the source.
 */
public class FlipBlurFilter extends GlImageOverlay {
    /**
     * flipH and flipV of 0 or 1 select the plain or mirrored coordinate through mix. With blurDis
     * > 0, alpha fades toward the border: at blurDis 0.1 and s = 0.95, 0.5 - 0.45 = 0.05 gives
     * smoothstep 0.5. When blurDis is 0, alpha2 stays 1.
     */
    private static String fragmentShader =
            "precision mediump float;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " uniform float flipH;\n" +
                    " uniform float flipV;\n" +
                    " uniform float angle;\n" +
                    " uniform float blurDis;" +
                    ShaderStrings.uniformDeclarations +
                    ShaderStrings.headPlaceholder +
                    ShaderStrings.coordMappingThree +
                    "void main() { \n" +
                    " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
                    " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
                    "  texel = texture2D(inputImageTexture, vec2(xx, yy)).rgb;\n" +
                    " float alpha2=1.0;\n" +
                    " if(blurDis>0.0){" +
                    "     float xDis= abs(textureCoordinate.s-0.5);\n" +
                    "     float yDis= abs(textureCoordinate.t-0.5);\n" +
                    "     float maxDis= max(xDis, yDis);\n" +
                    "     float alpha1= smoothstep(0.0, blurDis, 0.5-maxDis);\n" +
                    "     alpha2= min (alpha1, alpha);\n" +
                    " }\n" +
                    ShaderStrings.bodyPlaceholder +
                    " gl_FragColor= vec4(texel, alpha2); \n" +
                    "}\n";

    /**
     * Slot 0 is the source and slot 1 is the effect output.
     */
    private int[] textureIds;
    private boolean textureSwapped;
    public FlipBlurFilter(Uri imageUri, int displayWidth, int displayHeight, int degrees,
                          boolean hasTail) {
        super(imageUri, displayWidth, displayHeight, degrees);
        textureIds = new int[2];
        textureSwapped = false;
        if (hasTail) {
            setOrientation(-1);
        }
    }

    @Override
    protected String getFragmentShaderSource() {
        return fragmentShader;
    }

    private Texture operation;
    private int dominantColor = 0xFFFFFF;
    private float blurDistance = 0f;

    @Override
    public void unload2() {
        super.unload2();
        GlTextureUtils.deleteTextures(textureIds);
    }

    @Override
    protected void bindUniforms() {
        // Chosen before super.bindUniforms() runs, so that call already sees the texture picked
        // here.
        inputTextureId =
                textureSwapped ?
                        textureIds[1] : textureIds[0];
        super.bindUniforms();
        int blurDisHandle = GLES20.glGetUniformLocation(programId, "blurDis");
        GLES20.glUniform1f(blurDisHandle, blurDistance);
    }

    public void applyEffect(Effect effect) {
        // Reads slot 0 and writes slot 1 at source size. Blending is enabled so the faded alpha
        // composites over what lies beneath.
        effect.apply(textureIds[0], (int) getSourceWidth(), (int) getSourceHeight(), textureIds[1]);
        Logger.logDebug("OpenGLOverlay", "textureIds[0]:" + textureIds[0] + " textureIds[1]:" + textureIds[1]);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        textureSwapped = true;
    }

    public void resetSwap() {
        textureSwapped = false;
    }

    /**
     * Makes the effect output the new source, so a further effect builds on it. The old source
     * then becomes the next output target.
     */
    public void swapTextures() {
        if (textureSwapped) {
            int temp = textureIds[0];
            textureIds[0] = textureIds[1];
            textureIds[1] = temp;
            textureSwapped = false;
        }
    }

    public int getDominantColor() {
        return dominantColor;
    }

    public float getBlurDistance() {
        return blurDistance;
    }

    public Texture getOperation() {
        return operation;
    }

    public void setDominantColor(int dominantColor) {
        this.dominantColor = dominantColor;
    }

    public void setBlurDistance(float blurDistance) {
        this.blurDistance = blurDistance;
    }

    public void setOperation(Texture operation) {
        this.operation = operation;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Decodes at twice the larger view side, capped by the GL limit. For example, 1080x1920
        // asks for 3840, or maxTextureSize if that is smaller.
        int swidth = Math.max(height, width);
        swidth *= 2;
        swidth = Math.min(swidth, BaseGLSV.maxTextureSize);
        Uri uri = getImageUri();
        Bitmap b = BitmapIO.readBitmap2(uri, swidth, swidth);
        if (b != null) {
            setDisplayWidth(b.getWidth());
            setDisplayHeight(b.getHeight());
            setSourceWidth(b.getWidth());
            setSourceHeight(b.getHeight());
            // The previous texture is deleted before its id is replaced.
            GlTextureUtils.deleteTexture2(inputTextureId);
            inputTextureId = GlTextureUtils.loadTexture(b);
            loaded = true;
            // extract dominant color
            if (!b.isRecycled()) {
                try {
                    a.p.a.b_2 mPalette = a.p.a.b_2.b(b).a();
                    if (mPalette.f() != null) {
                        dominantColor = mPalette.f().e();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashUtil.report(e);
                }
                b.recycle();
            }
        }
        // Slot 1 gets a new texture name each call. textureSwapped is cleared so drawing reads the
        // source.
        textureIds[0] = inputTextureId;
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureIds[1] = textures[0];
        textureSwapped = false;
    }

    /**
     * -1 is the reversed orientation, as the constructor uses for hasTail.
     */
    public void setReversed(boolean reversed) {
        if (reversed) {
            setOrientation(-1);
        } else {
            setOrientation(1);
        }
    }
}
