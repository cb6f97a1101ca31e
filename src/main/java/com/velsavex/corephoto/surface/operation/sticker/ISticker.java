/*
 * Sticker operation contract; textures and thumbnails share one asset folder, so one image serves
 * both.
 */
package com.velsavex.corephoto.surface.operation.sticker;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface ISticker extends IOperation {

    String TEXTURE_PATH="thumbs/stickers/";
    String THUMB_PATH="thumbs/stickers/";

}
