/*
 * Pattern operation contract; textures and thumbnails share one asset folder, so one image serves
 * both.
 */
package com.velsavex.corephoto.surface.operation.pattern;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IPattern extends IOperation {

    String TEXTURE_PATH="thumbs/patterns/";
    String THUMB_PATH="thumbs/patterns/";

}
