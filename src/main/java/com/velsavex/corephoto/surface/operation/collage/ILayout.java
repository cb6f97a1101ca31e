/*
 * Layout operation contract exposing the thumbnail size, the number of parts and the selected
 * index.
 */
package com.velsavex.corephoto.surface.operation.collage;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface ILayout extends IOperation {
    void setThumbSize(int size);
    int getPartCount();
    int getIndex();
}
