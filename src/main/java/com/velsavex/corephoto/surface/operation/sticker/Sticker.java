/*
 * Sticker operation that only names an image. Path and index are joined directly, so path "cat"
 * with index 2 gives "thumbs/stickers/cat2.png" for both texture and thumbnail. It adds no shader
 * code and has no name.
 */
package com.velsavex.corephoto.surface.operation.sticker;

import android.graphics.Bitmap;

public class Sticker implements ISticker {

    private String path;
    private int index;

    public Sticker(String path,int index) {
        this.path = path;
        this.index=index;
    }

    @Override
    public String getShaderContent() {
        return null;
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{THUMB_PATH+path+index+".png"};
    }

    @Override
    public int getStartTextUnitId() {
        return 0;
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return THUMB_PATH+path+index+".png";
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }
}
