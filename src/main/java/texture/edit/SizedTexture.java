package texture.edit;

import app.gl.op.Texture;

/**
 * Interface for sized texture that could be resized.
 */
public interface SizedTexture extends Texture {
    /**
     * Side length in pixels of the square preview bitmap in CurveTexture.
     */
    void setSize(int size);

    int getLevel();

    boolean isLocked();
}
