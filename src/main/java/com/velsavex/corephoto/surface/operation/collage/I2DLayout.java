package com.velsavex.corephoto.surface.operation.collage;

import android.graphics.RectF;

public interface I2DLayout extends ILayout {

    public static final String THUMB_PATH = "thumbs/splits/";
    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
     */
    public static final int THUMB_BORDER_COLOR = -1;
    public static final int THUMB_BG_COLOR = 0xFF313131;

    RectF getViewPort(int _pos);
    int getIndex();
    void setIndex(int index);
    void setBorderWidth(float bw);
    void setBorderRadius(float br);
    int getIndex(float x, float y);

    /**
     * Recomputes the parts after a change of border width. Layouts that work their parts out
     * when asked have nothing to do.
     */
    default void updateParts() {
    }

}
