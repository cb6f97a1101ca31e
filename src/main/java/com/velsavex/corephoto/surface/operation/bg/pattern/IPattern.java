/*
 * Narrows the operation contract for patterns, sending texture and thumb lookups to one asset
 * folder.
 */
package com.velsavex.corephoto.surface.operation.bg.pattern;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IPattern extends IOperation{
    String TEXTURE_PATH = "thumbs/patterns/";
    String THUMB_PATH = TEXTURE_PATH; //use the same files

}
