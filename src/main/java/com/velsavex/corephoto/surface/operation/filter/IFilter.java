/*
 * Filter operation contract that adds a saturation setter and the asset folder prefixes for filter
 * textures and thumbnails.
 */
package com.velsavex.corephoto.surface.operation.filter;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IFilter extends IOperation {

    String TEXTURE_PATH="textures/filters/";
    String THUMB_PATH="thumbs/filters/";

    void setSatValue(float satValue);
}
