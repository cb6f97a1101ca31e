/*
 * Selectable editor overlay for an image file. When the base class computes both ratios as exactly
 * 1, it starts at 0.8 scale on both axes and clears firstLoad.
 */
package com.velsavex.corephoto.surface.overlay.square;

import com.velsavex.corephoto.surface.overlay.ISelectable;
import com.velsavex.corephoto.surface.overlay.base.EditorOverlay;

public class SquareOverlay extends EditorOverlay implements ISelectable {

    public SquareOverlay(String path, int textureUnitId) {
        super(path, 0, textureUnitId, 0);

    }

    @Override
    protected void computeRatio() {
        super.computeRatio();
        if (widthRatio == 1 && heightRatio == 1) {
            scaleY = 0.8f;
            scaleX = scaleY;
            firstLoad = false;
        }
    }


}
