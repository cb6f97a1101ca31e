/*
 * Wraps one asset path as a texture. getTexturePaths returns that path. getBitmap loads the path
 * on first use through AssetBitmapLoader with argument 4, then reuses the cached bitmap.
 */
package texture.file;

import android.graphics.Bitmap;

import app.util.AssetBitmapLoader;

/**
 * Texture backed by a single path; the bitmap is loaded lazily.
 */
public class FilePathTexture implements FileTexture{


    private String path;
    private Bitmap cachedBitmap;

    public FilePathTexture(String path) {
        this.path = path;
    }
    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public Bitmap getBitmap() {
        // Only a non-null result is kept, so a load that returns null is tried again on the next
        // call.
        if(cachedBitmap == null){
            cachedBitmap = AssetBitmapLoader.loadAssetSampled(path,4);
        }
        return cachedBitmap;
    }

    @Override
    public String[] getTexturePaths(){
        return new String[]{path};
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }
}
