/*
 * Holds a ratio and a thumbnail file name; only the thumbnail path and the ratio carry data, and
 * the other operation members return null or zero.
 */
package com.velsavex.corephoto.surface.operation.resolution;

import android.graphics.Bitmap;

public class Resolution implements IResolution {
    private float whRatio;
    private String thumbName;

    public Resolution(String thumbName, float whRatio) {
        this.whRatio = whRatio;
        this.thumbName = thumbName;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getThumbPath() {
        // The name is appended as given with no extension added, so "a.png" gives
        // thumbs/resolutions/a.png.
        return THUMB_PATH + thumbName;
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getShaderContent() {
        return null;
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }

    @Override
    public float getWHRatio() {
        // Returned exactly as passed to the constructor; nothing here checks it for zero or sign.
        return whRatio;
    }

    @Override
    public int getStartTextUnitId() {
        return 0;
    }
}
