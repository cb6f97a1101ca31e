/*
 * Texture that also supplies a float scale factor.
 */
package app.overlay.scaled;

import app.gl.op.Texture;

public interface ScaledSource extends Texture {
    public float getScale();
}
