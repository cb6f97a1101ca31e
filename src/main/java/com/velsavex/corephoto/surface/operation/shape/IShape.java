/*
 * Extends IOperation with the shapes asset folder, which textures and thumbnails share.
 */
package com.velsavex.corephoto.surface.operation.shape;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IShape extends IOperation {
    String THUMB_PATH = "thumbs/shapes/";
    String TEXTURE_PATH = THUMB_PATH;
}
