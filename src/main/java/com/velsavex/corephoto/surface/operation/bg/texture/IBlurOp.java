/*
 * Adds blur-background asset folders, hiding the generic ones, and a flag telling photo input from
 * bundled textures.
 */
package com.velsavex.corephoto.surface.operation.bg.texture;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IBlurOp extends IOperation {
    String THUMB_PATH = "thumbs/blurbg/";
    String TEXTURE_PATH = "textures/blurbg/";

	boolean isInputPhoto();
}
