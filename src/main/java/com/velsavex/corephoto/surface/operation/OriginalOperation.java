/*
 * Represents the untouched image among the selectable operations: it carries only a name and a
 * thumbnail path, and every shader, texture and thumbnail accessor returns null or 0, so it adds
 * no shader code or textures of its own.
 */
package com.velsavex.corephoto.surface.operation;

import android.graphics.Bitmap;

public class OriginalOperation implements IOperation {

    private String name, thumbPath;
    /**
     * The one-argument form names the operation "Original".
     */
    public OriginalOperation(String thumbPath) {
        this(thumbPath, "Original");
    }
    public OriginalOperation(String thumbPath, String name){
        this.thumbPath = thumbPath;
        this.name = name;
    }
    public String getName() {
        return name;
    }

    @Override
    public String getThumbPath() {
        return thumbPath;
    }

    public Bitmap getThumb() {
        return null;
    }

    public String getShaderHeader() {
        return null;
    }

    public String getShaderContent() {
        return null;
    }

    public String[] getTexturePaths() {
        return null;
    }

    public int getStartTextUnitId() {
        return 0;
    }
}
