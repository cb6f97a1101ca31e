/*
 * Contract for blenders that merge two layers through generated shader code and report, through
 * getAreaId, which area a point lies in.
 */
package com.velsavex.corephoto.surface.operation.blender;

import com.velsavex.corephoto.surface.operation.IOperation;

/**
 * Blender, combine two levels to one depends on soe logic
 */
public interface IBlender extends IOperation {
    public static final String TEXTURE_PATH = "textures/blenders/";
    public static final String THUMB_PATH = "thumbs/blenders/";
    /**
     * GLSL fragment spliced into the faded-edge branch of blenders; it mixes white toward texel by
     * alpha, so alpha must be in scope in the final shader.
     */
    public static final String HIGHT_BLUR_GLSL = "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n";

    public int getAreaId(float ptX, float ptY, float blurV, float px, float py);
    public void setCamera(boolean camera);
    public void setHalfEffect(boolean halfEffect);
    public void setDefaultPtX(float x);
    public void setDefaultPtY(float y);
    public float getDefaultBlurV();
    public float getDefaultPtX();
    public float getDefaultPtY();
}
