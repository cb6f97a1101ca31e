/*
 * Extends IOperation with a width-to-height ratio and the asset folder that holds resolution
 * thumbnails.
 */
package com.velsavex.corephoto.surface.operation.resolution;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IResolution extends IOperation{
    public static final String	THUMB_PATH	= "thumbs/resolutions/";

    float getWHRatio();
}
