/*
 * Overlay without a Uri that draws a GL texture id given directly, on the given unit.
 */
package app.gl.effect;

import app.gl.effect.layer.GlImageOverlay;

public class TextureIdFilter extends GlImageOverlay {
    public TextureIdFilter(int unit, int textureId){
        super(null, 3, unit, 1);
        this.inputTextureId=textureId;
    }
}
