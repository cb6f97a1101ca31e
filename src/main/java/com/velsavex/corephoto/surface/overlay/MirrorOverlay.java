/*
 * An editor overlay built from an image path and texture id, with translate, rotate and scale
 * switched off.
 */
package com.velsavex.corephoto.surface.overlay;

import com.velsavex.corephoto.surface.overlay.base.EditorOverlay;

public class MirrorOverlay extends EditorOverlay {
    public MirrorOverlay(String imgPath, int textureId) {
        super(imgPath, textureId);

        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }
}
