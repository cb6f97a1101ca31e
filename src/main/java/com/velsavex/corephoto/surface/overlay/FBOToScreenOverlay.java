/*
 * Runs the parent's parameter upload and then binds an externally supplied framebuffer texture at
 * its own unit. Both ids should be set before drawing, because their int defaults make it bind
 * texture 0 at unit 0.
 */
package com.velsavex.corephoto.surface.overlay;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;

public class FBOToScreenOverlay extends OpenGLOverlay{
    private int fboTextureId;
    private int fboTextureUnitId;

    public FBOToScreenOverlay(String imagePath, int textureUnitId){
        super(imagePath, textureUnitId);
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + fboTextureUnitId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fboTextureId);
    }

    public void setFBOTextureId(int fboTextureId) {
        this.fboTextureId = fboTextureId;
    }

    public void setFBOTextureUnitId(int fboTextureUnitId) {
        this.fboTextureUnitId = fboTextureUnitId;
    }
}
