/*
 * Keeps a blurred copy of the image as this overlay's input texture. The image is read with a 256
 * by 256 size request, blurred with a radius of blurAmount times 50, uploaded, and then its bitmap
 * is recycled.
 */
package app.shape.editor.gl;

import android.graphics.Bitmap;
import android.net.Uri;

import app.gl.effect.layer.GlImageOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;
import app.util.BitmapIO;
import app.util.ImageProcessor;

/**
 * Blur filter for shape editor
 */
public class SplitBlurFilter extends GlImageOverlay {

    /**
     * The default 0.3 gives a radius of 15. ShapeEditorGLSV passes its split value here, so 0.8
     * gives 40.
     */
    private float blurAmount=0.3f;

    public SplitBlurFilter(Uri overlayUri) {
        super(overlayUri, 0);
    }

    /**
     * Blur the input texture
     *
     * @param blurAmount blur value
     */
    public void setBlurAmount(float blurAmount) {
        this.blurAmount = blurAmount;
        // The old texture is deleted first; if the image cannot be read, no new texture is loaded.
        OpenGLUtils.deleteTexture2(inputTextureId);

        Bitmap blurBitmap = BitmapIO.readBitmap2(getImageUri(), 256, 256);
        if (blurBitmap != null) {
            ImageProcessor.applyBlur(blurBitmap, (int) (blurAmount * 50), true);
            inputTextureId = OpenGLUtils.loadTexture(blurBitmap);
            blurBitmap.recycle();
        }
    }

    @Override
    public void onSizeChanged(int imageWidth, int imageHeight) {
        // Builds the texture from the stored blurAmount. The display size is set to the decoded
        // bitmap's size, not to the size passed in.
        Bitmap blurBitmap = BitmapIO.readBitmap2(getImageUri(), 256, 256);
        if (blurBitmap != null) {
            setDisplayWidth(blurBitmap.getWidth());
            setDisplayHeight(blurBitmap.getHeight());
            ImageProcessor.applyBlur(blurBitmap, (int) (blurAmount * 50), true);
            inputTextureId = OpenGLUtils.loadTexture(blurBitmap);
            blurBitmap.recycle();
        }
    }
}
