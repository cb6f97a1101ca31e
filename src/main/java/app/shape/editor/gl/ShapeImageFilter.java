package app.shape.editor.gl;

import android.net.Uri;

import app.gl.effect.SkipDrawMarker;
import app.gl.effect.layer.EffectOverlay;

/**
 * Overlay that draws the image of the shape editor
 */
public class ShapeImageFilter extends EffectOverlay implements SkipDrawMarker{

    /**
     * The effect index is always 0. ShapeEditorGLSV passes texture unit 0.
     */
    public ShapeImageFilter(Uri imageUri, int textureUnit) {
        super(imageUri, 0, textureUnit, 1);
        setOrientation(-1);
    }
}
