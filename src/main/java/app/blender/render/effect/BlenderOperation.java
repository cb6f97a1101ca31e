/*
 * Base for the blend shapes: each subclass sets name and returns a GLSL snippet from getTitle, and
 * this class supplies the remaining Texture defaults. getBitmap loads a thumbnail from
 * thumbs/blenders/<name>.png on first use and caches it.
 */
package app.blender.render.effect;

import android.graphics.Bitmap;

import app.gl.op.Texture;
import app.util.AssetBitmapLoader;

public class BlenderOperation  implements Texture {
    protected String name;
    /**
     * When true, the blurred snippets call effect() on the inner texel.
     */
    protected boolean hasEffect;
    /**
     * Selects the fixed-centre blurPixel() variant in the subclasses that test it.
     */
    protected boolean blurred;

    /**
     * Exposes name, which BlendPanel uses to build thumbnail paths; getName returns null instead.
     */
    public String getName3() {
        return name;
    }
    private Bitmap thumbnail;
    @Override
    public Bitmap getBitmap() {
        if (thumbnail == null) {
            thumbnail = AssetBitmapLoader.loadAsset("thumbs/blenders/" + name + ".png");
        }

        return thumbnail;
    }

    @Override
    public String[] getTexturePaths() {
        return new String[0];
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public int getIndex() {
        return 0;
    }

}
