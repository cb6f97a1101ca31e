/*
 * Blends two images. BaseBlenderView renders each image into its own framebuffer. The single blend
 * stage, layers[0], takes those two textures as inputs and is drawn to the screen as nested
 * cascades. When setOperation receives a different texture, it resets every transform and forces
 * each image to redraw.
 */
package app.blend.editor;

import android.content.Context;
import android.net.Uri;

import app.blend.editor.base.BaseBlenderView;
import app.gl.base.Listener;
import app.gl.effect.layer.OverlayLayout;
import app.gl.op.Texture;
import com.velsavex.corephoto.log.L;
import gl.filter.blur.FlipBlurFilter;
import gl.filter.blur.MultiSampleBlurFilter;

import java.util.Collections;

public class Blend2EditorView extends BaseBlenderView {
    protected Texture currentOperation;

    public Blend2EditorView(Context context, Listener listener, StringBuilder builder) {
        super(context, listener, 2, builder);
    }

    @Override
    protected void drawOverlays() {
        super.drawOverlays();
        super.drawCascades(layers[0]);
    }

    @Override
    public void onMySurfaceChanged(boolean effectChanged) {
        super.onMySurfaceChanged(effectChanged);
        // The base class recreates the texture ids on each surface change, so the stage inputs
        // must be rebound after super.
        layers[0].setInputTextures(textureIds[0], textureIds[1]);
    }

    @Override
    public void setOperation(Texture... texture) {
        // This is a reference comparison. A different Texture object resets the image and stage
        // transforms, while the same object is only applied again.
        if (currentOperation != texture[0]) {
            currentOperation = texture[0];
            L.d("CmGLSV", "setOperations() resetPos()");
            for (OverlayLayout overlay : overlays) {
                overlay.resetTransform();
            }
            for (MultiSampleBlurFilter layer : layers) {
                layer.resetTransform();
            }
            clearRenderedFlags();
        }
        listener.onReset();
        // The task runs later through queueEvent. listener.onReset fires at once, and onClear
        // fires only after the filter is set and a render is requested.
        queueEvent( () -> {
            layers[0].setFilters(texture);
            requestRender();
            listener.onClear();
        });
    }

    @Override
    public void resetLayers() {
        // This swaps the two images, so [a, b] becomes [b, a].
        Collections.rotate(overlays, 1);
        super.resetLayers();
    }

    @Override
    public void addOverlays2(Uri... imgUris) {
        logBuilder.append(" Blender2EditorGLSV.addOverlays()");

        if (imgUris != null && imgUris.length > 0) {
            if (imgUris.length == 1) {
                // A single image is used for both overlays.
                imgUris = new Uri[] {imgUris[0], imgUris[0]};
            }
            for (Uri item : imgUris) {
                FlipBlurFilter layer = new FlipBlurFilter(item, 0, overlays.size(), 1, true);
                overlays.add(layer);

                layer.toggleHorizontalFlip();
            }
            // This is a reference check, and it is true for the duplicated single image. With an
            // empty list beforehand, overlay 1 is toggled twice and overlay 0 once, so the two
            // copies end mirrored relative to each other.
            if (imgUris[0] == imgUris[1]) {
                overlays.get(1).toggleHorizontalFlip();
            }
        }
    }
}
