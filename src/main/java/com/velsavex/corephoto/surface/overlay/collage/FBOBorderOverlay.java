/*
 * Border overlay whose constructor sets translate parameter -1, as BlurPhotoOverlay does.
 */
package com.velsavex.corephoto.surface.overlay.collage;

import com.velsavex.corephoto.surface.overlay.BorderOverlay;

public class FBOBorderOverlay extends BorderOverlay {
    public FBOBorderOverlay() {
        super();
        setTranslateParam(-1);
    }
}
