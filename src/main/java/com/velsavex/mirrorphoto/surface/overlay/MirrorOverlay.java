/*
 * Creates an OpenGLOverlay with 0 and 1 as fixed extra arguments, then clears its translate,
 * rotate and scale flags.
 */
package com.velsavex.mirrorphoto.surface.overlay;

import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;

public class MirrorOverlay  extends OpenGLOverlay {
    public MirrorOverlay(String assetName,int duration,int canvasScale,int id) {
        super(assetName, 0,duration,canvasScale,id,1);
        enableTranslate=false;
        enableRotate=false;
        enableScale=false;
    }
}
