/*
 * Keeps two textures for one image so an Android media Effect can be previewed and then kept or
 * dropped. applyEffect() renders from textureIds[0] into textureIds[1] and shows the result.
 * commit() swaps the two so the result becomes the new source, and cancel() goes back to showing
 * textureIds[0]. load() must run before applyEffect(), because it fills both slots.
 */
package com.velsavex.corephoto.surface.overlay.base;

import android.media.effect.Effect;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.L;

public class EditorOverlay extends OpenGLOverlay {

    protected int textureIds[] = new int[2];
    protected boolean renderEffect = false;


    public EditorOverlay(String imagePath, int textureUnitId) {
        this(imagePath, 0, textureUnitId, 1);
    }

    public EditorOverlay(String imagePath, int imgSrc, int textureUnitId, int drawMode) {
        super(imagePath, imgSrc, textureUnitId, drawMode);
    }

    @Override
    protected void updateParams() {
        // Chosen before super.updateParams() binds textureId, so the flag decides which texture
        // each draw shows.
        textureId = renderEffect ? textureIds[1] : textureIds[0];
        super.updateParams();
    }

    @Override
    public void load(int screenWidth, int screenHeight) {
        super.load(screenWidth, screenHeight);
        textureIds[0] = textureId;

        int textureHanle[] = new int[1];
        // Only a texture name is generated here; no pixels are uploaded to it in this method.
        GLES20.glGenTextures(1, textureHanle, 0);
        textureIds[1] = textureHanle[0];
        renderEffect = false;
    }

    @Override
    public void unload() {
        super.unload();
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
    }

    public void cancel() {
        renderEffect = false;
    }


    public void commit() {
        if (renderEffect) {
            // The swap keeps both names alive, so the old source is reused as the next effect's
            // output.
            int tmp = textureIds[0];
            textureIds[0] = textureIds[1];
            textureIds[1] = tmp;
            renderEffect = false;
        }
    }

    public void applyEffect(Effect effect) {
        effect.apply(textureIds[0], (int) getImageOrgWidth(), (int) getImageOrgHeight(), textureIds[1]);
        L.d("OpenGLOverlay", "textureIds[0]:" + textureIds[0] + " textureIds[1]:" + textureIds[1]);

        // Blending stays enabled on the context after this call, for all later draws.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        renderEffect = true;
    }


}
