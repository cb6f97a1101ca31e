/*
 * Editor photo overlay built with draw mode 1 and translate parameter -1.
 */
package com.velsavex.corephoto.surface.overlay.blur;

import com.velsavex.corephoto.surface.overlay.base.EditorOverlay;

public class BlurPhotoOverlay extends EditorOverlay {

    public BlurPhotoOverlay(String imagePath, int textureUnitId) {
        super(imagePath, 0, textureUnitId, 1);
        setTranslateParam(-1);
    }
}
