/*
 * Texture that also exposes a second index and a path string.
 */
package app.overlay.file;

import app.gl.op.Texture;

public interface FileSource extends Texture {
    int getIndex2();
    String getPath();
}
