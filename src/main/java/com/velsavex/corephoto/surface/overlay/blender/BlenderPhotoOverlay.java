/*
 * Draws one photo texture with mirror flags and an optional faded border, and lets an Effect be
 * previewed on it. load decodes the file, uploads it as the source texture, records its dominant
 * color through Palette and creates a second texture name. applyEffect renders the effect into
 * that second texture and marks it for drawing. After that, cancel returns to the source, and
 * commit makes the result the new source. updateParams picks the texture on each draw and sends
 * the fade width.
 */
package com.velsavex.corephoto.surface.overlay.blender;

import android.graphics.Bitmap;
import android.media.effect.Effect;
import android.opengl.GLES20;
import android.support.v7.graphics.Palette;

import app.error.CrashUtil;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

/**
 * Draws the image with optional flipping and edge fade. An Effect's output is kept in a second
 * texture that can replace the source.
 */
public class BlenderPhotoOverlay extends OpenGLOverlay {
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
                    OpenGLESConstants.HEADERS +
                    OpenGLESConstants.SHADER_HEAD_PLACER +
                    OpenGLESConstants.SHADER_PART_FOR_EDITOR +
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
                    OpenGLESConstants.SHADER_BODY_PLACER +
                    " gl_FragColor= vec4(texel, alpha2); \n" +
                    "}\n";

    /**
     * Slot 0 is the source and slot 1 is the effect output.
     */
    private int[] textureIds;
    /**
     * True while the effect output in slot 1 is drawn; applyEffect sets it, and cancel, commit and
     * load clear it.
     */
    private boolean textureSwapped;
    public BlenderPhotoOverlay(String imagePath, int imgSrc, int textureUnitId, int drawMode,
                          boolean fboMode) {
        super(imagePath, imgSrc, textureUnitId, drawMode);
        // Both slots hold 0 until load fills them.
        textureIds = new int[2];
        textureSwapped = false;
        if (fboMode) {
            setTranslateParam(-1);
        }
    }

    @Override
    protected String getFragmentShader() {
        return fragmentShader;
    }

    /**
     * Held for callers through setOperation and getOperation.
     */
    private IOperation operation;
    /**
     * White RGB with zero alpha bits until load finds a dominant swatch.
     */
    private int dominantColor = 0xFFFFFF;
    /**
     * Fade width as a fraction of the photo; 0 keeps the border fully opaque.
     */
    private float blurDistance = 0f;

    @Override
    public void unload() {
        super.unload();
        // Deletes both slots, the current source and the effect target.
        OpenGLUtils.deleteTextures(textureIds);
    }

    @Override
    protected void updateParams() {
        // Chosen before super.updateParams() runs, so that call already sees the texture picked
        // here.
        textureId =
                textureSwapped ?
                        textureIds[1] : textureIds[0];
        super.updateParams();
        int blurDisHandle = GLES20.glGetUniformLocation(mProgram, "blurDis");
        GLES20.glUniform1f(blurDisHandle, blurDistance);
    }

    public void applyEffect(Effect effect) {
        // Reads slot 0 and writes slot 1 at source size. Blending is enabled so the faded alpha
        // composites over what lies beneath.
        effect.apply(textureIds[0], (int) getImageOrgWidth(), (int) getImageOrgHeight(), textureIds[1]);
        L.d("OpenGLOverlay", "textureIds[0]:" + textureIds[0] + " textureIds[1]:" + textureIds[1]);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Drawing now reads slot 1 until cancel or commit.
        textureSwapped = true;
    }

    public void cancel() {
        // Only the flag changes; slot 1 keeps the effect output until the next applyEffect writes
        // over it.
        textureSwapped = false;
    }

    /**
     * Makes the effect output the new source, so a further effect builds on it. The old source
     * then becomes the next output target.
     */
    public void commit() {
        // Without a pending effect nothing is swapped, so calling commit twice swaps only once.
        if (textureSwapped) {
            int temp = textureIds[0];
            textureIds[0] = textureIds[1];
            textureIds[1] = temp;
            textureSwapped = false;
        }
    }

    public int getBgColor() {
        return dominantColor;
    }

    public float getBlurDis() {
        return blurDistance;
    }

    public IOperation getOperation() {
        return operation;
    }

    public void setBgColor(int dominantColor) {
        this.dominantColor = dominantColor;
    }

    public void setBlurDis(float blurDistance) {
        this.blurDistance = blurDistance;
    }

    public void setOperation(IOperation operation) {
        this.operation = operation;
    }

    @Override
    public void load(int width, int height) {
        // Decodes at twice the larger view side, capped by the GL limit. For example, 1080x1920
        // asks for 3840, or the maximum texture size if that is smaller.
        int swidth = Math.max(height, width);
        swidth *= 2;
        swidth = Math.min(swidth, OpenGLUtils.queryMaxTextureSize());
        String path = getImagePath();
        // When b is null, textureId and the image sizes keep their previous values, while slot 1
        // still gets a new name below.
        Bitmap b = AppUtils.readFileBitmap(path, swidth, swidth);
        if (b != null) {
            // Current and original sizes both come from the decoded bitmap, so they reflect any
            // downsampling done by the read.
            setImageWidth(b.getWidth());
            setImageHeight(b.getHeight());
            setImageOrgWidth(b.getWidth());
            setImageOrgHeight(b.getHeight());
            // The previous texture is deleted before its id is replaced.
            OpenGLUtils.deleteTexture2(textureId);
            textureId = OpenGLUtils.loadTexture(b);
            // extract dominant color
            if (!b.isRecycled()) {
                try {
                    Palette mPalette = Palette.from(b).generate();
                    if (mPalette.getDominantSwatch() != null) {
                        dominantColor = mPalette.getDominantSwatch().getRgb();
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
        textureIds[0] = textureId;
        int[] textures = new int[1];
        // The effect target gets a fresh GL name; its storage is first given by the effect when
        // applyEffect writes into it.
        GLES20.glGenTextures(1, textures, 0);
        textureIds[1] = textures[0];
        textureSwapped = false;
    }

    /**
     * -1 is the reversed orientation, as the constructor uses for fboMode.
     */
    public void setFBOMode(boolean fboMode) {
        if (fboMode) {
            setTranslateParam(-1);
        } else {
            setTranslateParam(1);
        }
    }
}
