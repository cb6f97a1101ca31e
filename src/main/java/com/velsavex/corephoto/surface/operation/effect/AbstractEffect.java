/*
 * Base for the colour effects. A subclass supplies the GLSL header and its texture paths; this
 * class builds the line that calls effect(), the name and the thumbnail path from the index set by
 * setIndex. It marks an effect as heavy when it lists textures. Texture loading and per-frame
 * parameters do nothing here.
 */
package com.velsavex.corephoto.surface.operation.effect;

import android.graphics.Bitmap;

/**
 * Base of the listed effects. The subclass header defines vec3 effect(vec3); the content calls it
 * on texel unless the effect is header-only. Textures start at unit 2 (inputImageTexture2), the
 * name and thumbnail follow the index in the effect list.
 */
public abstract class AbstractEffect implements IEffect {

    /**
     * Stays 0 until setIndex is called, giving the name E-0.
     */
    protected int index;
    protected boolean headerOnly;
    protected boolean isCamera;

    @Override
    public String getName() {
        return "E-" + index;
    }

    /**
     * E.g. index 3 gives thumbs/effects/3.png; an effect that was never indexed shows 0.png.
     */
    @Override
    public String getThumbPath() {
        return THUMB_PATH + index + ".png";
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }

    /**
     * Null when there is no header, so no call to an undefined effect() is emitted.
     */
    @Override
    public String getShaderContent() {
        if (getShaderHeader() == null) {
            return null;
        }
        // With headerOnly the header is still emitted, but this content does not call effect() on
        // texel.
        return headerOnly ? "" : "texel=effect(texel);\n";
    }

    @Override
    public int getStartTextUnitId() {
        return 2;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setHeaderOnly(boolean headerOnly) {
        this.headerOnly = headerOnly;
    }

    @Override
    public void setIsCamera(boolean isCamera) {
        this.isCamera = isCamera;
    }

    /**
     * Effects that read lookup textures are the heavy ones.
     */
    @Override
    public boolean isHighCompute() {
        String[] paths = getTexturePaths();
        // Null and empty both count as light; Amaro, Antique, Brannan and Brooklyn return null, so
        // none of them is high compute.
        return paths != null && paths.length > 0;
    }

    @Override
    public void updateParams(int program, float width, float height) {

    }

    @Override
    public int loadTexture(int index) {
        // Returns -1 for any index; this base loads no texture.
        return -1;
    }
}
