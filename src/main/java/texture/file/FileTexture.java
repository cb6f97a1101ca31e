/*
 * Extends Texture without adding any methods of its own.
 */
package texture.file;

import app.gl.op.Texture;

public interface FileTexture extends Texture {
}
