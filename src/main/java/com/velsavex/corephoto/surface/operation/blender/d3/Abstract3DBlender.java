package com.velsavex.corephoto.surface.operation.blender.d3;

import com.velsavex.corephoto.surface.operation.blender.AbstractBlender;

/**
 * Blender, combine two levels to one depends on soe logic
 * 
 * LR: Left Right
 * UD: Up Down
 * Circle: Central circle
 * Rect: Central rectangle
 * 
 */
public class Abstract3DBlender extends AbstractBlender {

    /**
     * 3D blenders read their overlay from texture unit 7, which the shaders sample as
     * inputImageTexture7.
     */
    @Override
    public int getStartTextUnitId(){
        return 7;
    }

    @Override
    public String[] getTexturePaths(){
        // There is a single overlay texture named after the thumbnail, for example
        // "textures/blenders/DBlenderRS.png".
        String[] path = {TEXTURE_PATH + thumbFileName + ".png"};
        return path;
    }
}
