package app.gl.op;

import android.graphics.Bitmap;

/**
 * Common texture interface.
 * Texture is meta data for generating bitmaps.
 */
public interface Texture {
    int getIndex();

    Bitmap getBitmap();

    String getThumbPath();

    String getName();

    /**
     * Curve textures return null here; file and blur textures return a single path.
     */
    String[] getTexturePaths();

    String getTitle();

    String getDescription();
}
