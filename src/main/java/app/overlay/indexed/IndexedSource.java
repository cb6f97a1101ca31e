/*
 * Texture that also reports how many items it has.
 */
package app.overlay.indexed;

import app.gl.op.Texture;

public interface IndexedSource extends Texture {
    public int getCount();
}
