/*
 * Curve layout contract: build part paths for a pixel size, draw them as a stencil, outline one
 * part and set the part count.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Canvas;

import com.velsavex.corephoto.surface.operation.collage.I2DLayout;

public interface ICurve extends I2DLayout {
    public static final int PHOTO_MASK_VALUE = 1;
    /**
     * Same value as the alpha that AbstractCurve.drawBorder writes.
     */
    public static final int BORDER_MASK_VALUE = 10;

    void initPaths(int width, int height);
    void drawPaths(Canvas c);
    void drawBorder(Canvas c, int id, int borderWidth);
    void setPartCount(int partCount);
}
