/*
 * Asset folders for frame textures and thumbnails; Frame appends its index and ".png" to each.
 */
package com.velsavex.corephoto.surface.operation.frame;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IFrame extends IOperation {
    public static final String TEXTURE_PATH = "textures/frames/";
    public static final String THUMB_PATH = "thumbs/frames/";
}
