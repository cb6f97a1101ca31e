/*
 * Describes a blurred-background source in one of two modes: a user photo given by file path, or a
 * bundled texture picked by index. The mode flag set by the constructor decides which path each
 * getter builds, and only photo mode reads the mutable image path.
 */
package com.velsavex.corephoto.surface.operation.bg.texture;

import android.graphics.Bitmap;

import com.velsavex.corephoto.support.AppUtils;

public class BlurTextureOp implements IBlurOp {

    private int index;
    private String imagePath, thumbPath;
    private boolean isInputPhoto;

    public BlurTextureOp(String imagePath){
        // No thumbnail file in this form, so getThumb returns null and getThumbPath falls back to
        // the shared blur image.
        this(null,imagePath);
    }
    public BlurTextureOp(String thumbPath, String imagePath) {
        this.thumbPath = thumbPath;
        this.imagePath = imagePath;
        this.isInputPhoto = true;
    }

    /**
     * Index mode leaves both paths null; every path is built from the index instead.
     */
    public BlurTextureOp(int index) {
        this.index = index;
        this.isInputPhoto = false;
    }

    public String getName() {
        return null;
    }

    public Bitmap getThumb() {
        // Decodes from the file system, not from assets; null when no thumb path was given.
        return thumbPath != null ? AppUtils.readFileBitmap(thumbPath, 1) : null;
    }

    @Override
    public String getThumbPath() {
        return isInputPhoto
                ? thumbPath != null  ? null : THUMB_PATH + "blur.png"
                : THUMB_PATH + index + ".jpg";
    }

    public String[] getTexturePaths() {

        return isInputPhoto
                ? new String[]{imagePath}
                : new String[]{TEXTURE_PATH + index + ".jpg"};
    }

    /**
     * Only affects the result in photo mode.
     */
    public void updateTexturePath(String path){
        imagePath = path;
    }

    public String getShaderHeader() {
        return null;
    }

    public String getShaderContent() {
        return null;
    }

    public int getStartTextUnitId() {
        return 0;
    }

    public boolean isInputPhoto() {
        return isInputPhoto;
    }
}
