/*
 * Contract for mirror operations: it adds grid size, index and a camera-mode flag to the base
 * operation, plus shared asset folder prefixes.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IMirror extends IOperation {

    public final static String TEXTURE_PATH = "textures/mirrors/";
    public final static String THUMB_PATH = "thumbs/mirrors/";

    public int getRows();

    public int getCols();

    public void setIndex(int index);

    public void setIsCamera(boolean isCamera);
}
