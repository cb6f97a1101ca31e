/*
 * Selectable editor overlay for an image file on a given texture unit, with translate parameter
 * set to -1.
 */
package com.velsavex.corephoto.surface.overlay.shape;

import com.velsavex.corephoto.surface.overlay.ISelectable;
import com.velsavex.corephoto.surface.overlay.base.EditorOverlay;

public class ShapePhotoOverlay extends EditorOverlay implements ISelectable {
    public ShapePhotoOverlay(String path, int textureUnitId) {
        super(path, 0, textureUnitId, 1);
        setTranslateParam(-1);
    }
}
