/*
 * After the parent's bindings, binds one extra texture id to a chosen unit. Set both through the
 * setters before drawing, since each starts at 0.
 */
package app.gl.effect;

import android.net.Uri;
import android.opengl.GLES20;

import app.gl.effect.layer.GlImageOverlay;

public class TextureUnitFilter extends GlImageOverlay {
    private int textureId;
    private int unit;

    public TextureUnitFilter(Uri uri, int filterUrl){
        super(uri, filterUrl);
    }
    @Override
    protected void bindUniforms(){
        super.bindUniforms();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    }
    public void setTextureId(int textureId){
        this.textureId =textureId;
    }
    public void setTextureUnit(int unit){
        this.unit= unit;
    }
}
