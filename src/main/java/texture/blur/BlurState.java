package texture.blur;

import android.net.Uri;

import app.gl.op.Texture;

/**
 * Indicate whether the render create texture from Uri or blur assets.
 */
public interface BlurState extends Texture{
    /**
     * True when the texture comes from a Uri, false for a numbered asset.
     */
    boolean isUriMode();
    Uri getUri();
}
