package com.velsavex.corephoto.surface.operation;

import android.graphics.Bitmap;

/**
 * An effect made of a name, a thumbnail, shader text and texture files. An implementation with no
 * shader returns null from the shader getters.
 */
public interface IOperation {
    /**
     * These are relative asset folders. Sub-interfaces declare fields with the same names, which
     * hide these values.
     */
    String THUMB_PATH = "thumbs/";
    String TEXTURE_PATH = "textures/";

    /**
        @return the name of the effect
     */
    String getName();

    String getThumbPath();

    /**
        @return the thumb of the effect
     */
    Bitmap getThumb();

    /**
        @return the shader header of the effect
     */
    String getShaderHeader();

    /**
        @return the shader content of the effect
     */
    String getShaderContent();

    /**
        @return the texture paths of the effect
     */
    String[] getTexturePaths();

    /**
        @return the start unit id of the effect
     */
    int getStartTextUnitId();
}
