/*
 * Base for effects that sample a per-effect image plus two map textures shared by every effect,
 * starting at texture unit 2. Each effect adds one effect call to the shader body, or adds nothing
 * in header-only mode.
 */
package com.velsavex.corephoto.surface.operation.effect;

import android.graphics.Bitmap;

public abstract class AbstractGeneral implements IEffect {

    protected String path;
    protected String name;

    private boolean headerOnly;

    public AbstractGeneral(String name, String path) {
        this.name=name;
        this.path=path;
    }

    @Override
    public void setIndex(int index) {

    }

    @Override
    public String getShaderContent() {
        // With headerOnly set, the body is empty, so effect(texel) is not called.
        return headerOnly?"":"texel=effect(texel);\n";
    }

    @Override
    public String[] getTexturePaths() {
        // For path "x" the first entry is "textures/x.jpg". The two map paths are the same for
        // every effect.
        return new String[]{"textures/"+path+".jpg","textures/effects/overlayMap.png","textures/effects/amaroMap.png"};
    }

    @Override
    public int getStartTextUnitId() {
        return 2;
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return "thumbs/"+path+".png";
    }

    @Override
    public void setHeaderOnly(boolean headerOnly) {
        this.headerOnly=headerOnly;
    }

    @Override
    public String getName() {
        return name;
    }
}
