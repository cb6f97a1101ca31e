/*
 * Declares the mirror operation contract: column and row counts, cascade count, index and
 * camera-mode setters, plus thumbnail and texture folder prefixes.
 */
package com.velsavex.corephoto.surface.operation.mirror;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IMirror extends IOperation {

    String THUMB_PATH = "thumbs/mirrors/";
    String TEXTURE_PATH = "textures/mirrors/";

    void setIndex(int index);
    void setIsCamera(boolean isCamera);
    int getCols();
    int getRows();
    int getCascadeCount();
    void setCascadeCount(int cascadeCount);
}
