/*
 * Subclass of the vignette filter whose constructor only sets its orientation to -1.
 */
package app.gl.overlay;

import app.gl.effect.VignetteFilter;

public class GlDefaultLayer extends VignetteFilter {
    public GlDefaultLayer() {
        setOrientation(-1);
    }
}
