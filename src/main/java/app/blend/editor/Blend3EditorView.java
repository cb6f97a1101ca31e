/*
 * Blends three images in two stages. The base class renders images 0 to 2 into framebuffers 0 to
 * 2. layers[0] mixes textures 0 and 1 into framebuffer 3. layers[1] mixes texture 2 with that
 * result (texture 3) and is drawn to the screen as cascades. setOperation needs at least four
 * textures: one for each stage, plus two extra arguments for the final stage.
 */
package app.blend.editor;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import app.blend.editor.base.BaseBlenderView;
import app.gl.base.Listener;
import app.gl.effect.layer.OverlayLayout;
import app.gl.op.Texture;
import app.gl.render.PixelBuffer;
import gl.filter.blur.FlipBlurFilter;
import gl.filter.blur.MultiSampleBlurFilter;

import java.util.Collections;

public class Blend3EditorView extends BaseBlenderView {
    private Texture firstOperation;
    private Texture secondOperation;

    public Blend3EditorView(Context context, Listener listener, StringBuilder builder) {
        super(context, listener, 3, builder);
    }

    @Override
    protected void drawOverlays() {
        super.drawOverlays();

        // The intermediate pass into framebuffer 3 is skipped when PixelBuffer.isRenderThread()
        // reports true, the same guard the image passes use.
        if (!PixelBuffer.isRenderThread()) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers.get(3));
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glClearColor(1, 1, 1, 1);
            layers[0].draw();
        }
        super.drawCascades(layers[1]);
    }

    @Override
    public void onMySurfaceChanged(boolean effectChanged) {
        super.onMySurfaceChanged(effectChanged);

        layers[0].setInputTextures(textureIds[0], textureIds[1]);
        // The final stage reads image 2's texture and the first stage's output.
        layers[1].setInputTextures(textureIds[2], textureIds[3]);
    }

    @Override
    public void setOperation(Texture... texture) {
        // If either stage texture differs by reference, all transforms and cached image renders
        // are reset.
        if (firstOperation != texture[0] || secondOperation != texture[1]) {
            firstOperation = texture[0];
            secondOperation = texture[1];

            for (OverlayLayout overlay : overlays) {
                overlay.resetTransform();
            }
            for (MultiSampleBlurFilter layer : layers) {
                layer.resetTransform();
            }
            clearRenderedFlags();
        }
        listener.onReset();
        // The queued task reads the fields when it runs, so a later call made before then makes it
        // apply the newer stage textures. texture[2] and texture[3] are still taken from this
        // call.
        queueEvent( () -> {
            layers[0].setFilters(firstOperation);
            layers[1].setFilters(secondOperation, texture[2], texture[3]);
            requestRender();
            listener.onClear();
        });
    }

    @Override
    public void resetLayers() {
        // Rotating [a, b, c] by 1 gives [c, a, b]. The reversed flags and flips below are set by
        // position, so they do not travel with each image.
        Collections.rotate(overlays, 1);

        ((FlipBlurFilter)overlays.get(0)).setReversed(false);
        ((FlipBlurFilter)overlays.get(1)).setReversed(false);
        ((FlipBlurFilter)overlays.get(2)).setReversed(true);

        overlays.get(2).toggleHorizontalFlip();
        overlays.get(0).toggleHorizontalFlip();

        clearRenderedFlags();
        resetOverlays();
        super.resetLayers();
    }

    @Override
    public void addOverlays2(Uri... imgUris) {
        if (imgUris != null && imgUris.length > 0) {
            for (int i = 0; i < imgUris.length; i++) {
                OverlayLayout layer;
                // The third image is built with true as its last argument and is mirrored,
                // matching the setReversed(true) that resetLayers gives to position 2.
                if (i == 2) {
                    layer = new FlipBlurFilter(imgUris[i], 0, overlays.size(), 1, true);
                    layer.toggleHorizontalFlip();
                } else {
                    layer = new FlipBlurFilter(imgUris[i], 0, overlays.size(), 1, false);
                }
                overlays.add(layer);
            }
        }
    }
}
