/*
 * Keeps a pair of GL textures, a source in slot 0 and an output in slot 1, so that an
 * android.media.effect Effect can be previewed, dropped or kept. onSizeChanged lets the parent
 * load the image, adopts that texture as the source and generates an output texture name.
 * applyEffect3 renders into the output, bindUniforms draws whichever slot is current, and
 * commitEffect swaps the slots so the next effect starts from the result.
 */
package app.gl.effect.layer;

import android.media.effect.Effect;
import android.net.Uri;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.util.OpenGLUtils;
import com.velsavex.corephoto.log.L;

public class EffectOverlay extends GlImageOverlay {
    protected boolean effectApplied;
    protected int[] textureIds;

    public EffectOverlay(Uri imagePath, int bitmapRequestType) {
        this(imagePath, 0, bitmapRequestType, 1);
    }

    @Override
    public void unload2() {
        L.d("OpenGLOverlay", "unload()");
        super.unload2();
        OpenGLUtils.deleteTextures(this.textureIds);
    }

    @Override
    protected void bindUniforms() {
        // While an effect is pending, the output slot is drawn. cancelEffect only clears the flag,
        // so the source reappears and neither texture is touched.
        this.inputTextureId = this.effectApplied ? this.textureIds[1] : this.textureIds[0];
        super.bindUniforms();
    }

    public void applyEffect3(Effect effect) {
        L.d("OpenGLOverlay", "applyEffect() orgTextureId:" + getOriginalTextureId() + "  textureIds[0]:" + this.textureIds[0] + " textureIds[1]:" + this.textureIds[1]);
        effect.apply(this.textureIds[0], (int) getSourceWidth(), (int) getSourceHeight(), this.textureIds[1]);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        this.effectApplied = true;
    }

    public void cancelEffect() {
        L.d("OpenGLOverlay", "cancel()");
        this.effectApplied = false;
    }

    /**
     * Swapping makes the kept result the new source and reuses the old source name as the next
     * output target.
     */
    public void commitEffect() {
        if (this.effectApplied) {
            int[] ids = this.textureIds;
            int i = ids[0];
            ids[0] = ids[1];
            ids[1] = i;
            this.effectApplied = false;
        }
    }

    protected void createOutputTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        this.textureIds[1] = textures[0];
        this.effectApplied = false;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        // This must follow super, which sets inputTextureId only when the bitmap loaded.
        this.textureIds[0] = this.inputTextureId;
        createOutputTexture();
    }

    public EffectOverlay(Uri imagePath, int loadMode, int bitmapRequestType, int fitType) {
        super(imagePath, loadMode, bitmapRequestType, fitType);
        this.textureIds = new int[2];
        this.effectApplied = false;
    }
}
