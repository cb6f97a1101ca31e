/*
 * Extends IOperation with what an effect shader needs: its list position, whether only the
 * effect() header is emitted, camera mode, a GPU-load flag, per-draw uniform updates and custom
 * texture loading. Effect classes put TEXTURE_PATH in front of their texture file names.
 */
package com.velsavex.corephoto.surface.operation.effect;

import com.velsavex.corephoto.surface.operation.IOperation;

/**
 * Colour effect whose shader header defines vec3 effect(vec3). Effect textures and thumbnails live
 * in their own asset folders, which these fields name in place of IOperation's.
 */
public interface IEffect extends IOperation {
    /**
     * Joined to a file name by effect classes, as in TEXTURE_PATH + "hudsonBackground.png".
     */
    String TEXTURE_PATH = "textures/effects/";
    String THUMB_PATH = "thumbs/effects/";

    /**
     * The position in the effect list; it names the thumbnail.
     */
    void setIndex(int index);

    /**
     * With headerOnly set, only effect() is defined and the caller's shader decides where to call it.
     */
    void setHeaderOnly(boolean headerOnly);

    void setIsCamera(boolean isCamera);

    /**
     * True for effects too heavy for a low-performance GPU.
     */
    boolean isHighCompute();

    /**
     * Called with the program in use before each draw, to set the effect's own uniforms.
     */
    void updateParams(int program, float width, float height);

    /**
     * Loads the texture for a "TEXTURE_CUSTOM_LOAD" path; index is the 1-based position of that
     * path. Returns the texture id, or -1 on failure.
     */
    int loadTexture(int index);
}
