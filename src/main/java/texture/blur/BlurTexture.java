/*
 * Supplies a blur background texture in one of two modes, fixed by which constructor is used. Uri
 * mode keeps a Uri and an optional file path. Index mode points at numbered bundled assets. The
 * mode flag picks the thumbnail and texture paths. getBitmap reads only the file path through
 * BitmapIO with 200 by 200 arguments and blurs the result with radius 5.
 */
package texture.blur;

import android.graphics.Bitmap;
import android.net.Uri;

import app.util.BitmapBlurrer;
import app.util.BitmapIO;

import java.io.File;

/**
 * Texture for blurred backgrounds, either from a Uri or from the bundled blurbg assets.
 */
public class BlurTexture implements BlurState {

    private int index;
    private Uri uri;
    private String filePath;
    private boolean uriMode;

    public BlurTexture(String path, Uri uri) {
        this.filePath = path;
        this.uri = uri;

        // Uri mode is set even when path is null; in that case getBitmap has nothing to read and
        // returns null.
        this.uriMode = true;
    }

    public BlurTexture(Uri uri) {
        this(null,uri);
    }

    public BlurTexture(int i){
        this.index = i;

        // In index mode, uri and filePath stay null, so getBitmap returns null and only the index
        // builds paths.
        this.uriMode = false;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getThumbPath() {
        // In Uri mode, a texture with a file path has no thumbnail, while a Uri-only one uses the
        // shared blur thumbnail.
        if(this.uriMode){
            if(filePath!=null){
                return null;
            }else{
                return "thumbs/blurbg/blur.png";
            }
        }
        // Example: index 3 gives thumbs/blurbg/3.png.
        return "thumbs/blurbg/"+index+".png";
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public boolean isUriMode(){
        return this.uriMode;
    }

    /**
     * Get a blurred bitmap of the file path, or null if there is none.
     */
    @Override
    public Bitmap getBitmap(){

        if(filePath!=null){
            Bitmap small = BitmapIO.readBitmap2(Uri.fromFile(new File(filePath)), 200, 200);
            int blurRadius = 5;
            return BitmapBlurrer.blur(small,blurRadius);
        }else{
            return null;
        }

    }

    public String[] getTexturePaths(){
        if(this.uriMode) {
            return new String[]{uri.toString()};
        }else{
            // Example: index 2 gives textures/blurbg/2.jpg.
            return new String[]{"textures/blurbg/"+index+".jpg"};
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

}
