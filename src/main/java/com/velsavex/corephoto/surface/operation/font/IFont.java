/*
 * Operation contract for fonts that adds access to the font asset name.
 */
package com.velsavex.corephoto.surface.operation.font;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IFont extends IOperation {

    String getFontName();
}
