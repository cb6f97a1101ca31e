/*
 * Blends four images in three stages. The base class renders images 0 to 3 into framebuffers 0 to
 * 3. layers[0] mixes textures 0 and 1 into framebuffer 4, and layers[1] mixes textures 2 and 3
 * into framebuffer 5. layers[2] mixes those two results and is drawn to the screen as cascades.
 * setOperation needs at least five textures: one per stage, plus two extra arguments for the last
 * stage.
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

public class Blend4EditorView extends BaseBlenderView {
    private Texture firstOperation;
    private Texture secondOperation;
    private Texture thirdOperation;

    public Blend4EditorView(Context context, Listener listener, StringBuilder builder) {
        super(context, listener, 4, builder);
    }

    @Override
    protected void drawOverlays() {
        super.drawOverlays();

        // Both intermediate passes are skipped when PixelBuffer.isRenderThread() reports true, the
        // same guard the image passes use.
        if (!PixelBuffer.isRenderThread()) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers.get(4));
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glClearColor(1, 1, 1, 1);
            layers[0].draw();

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers.get(5));
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glClearColor(1, 1, 1, 1);
            layers[1].draw();
        }
        super.drawCascades(layers[2]);
    }

    @Override
    public void onMySurfaceChanged(boolean effectChanged) {
        super.onMySurfaceChanged(effectChanged);

        layers[0].setInputTextures(textureIds[0], textureIds[1]);
        layers[1].setInputTextures(textureIds[2], textureIds[3]);
        // The final stage combines the two intermediate outputs, textures 4 and 5.
        layers[2].setInputTextures(textureIds[4], textureIds[5]);
    }

    @Override
    public void setOperation(Texture... operations4) {
        // If any of the three stage textures differs by reference, all transforms and cached image
        // renders are reset.
        if (firstOperation != operations4[0] || secondOperation != operations4[1]
                || thirdOperation != operations4[2]) {

            firstOperation = operations4[0];
            secondOperation = operations4[1];
            thirdOperation = operations4[2];

            for (OverlayLayout overlay : overlays) {
                overlay.resetTransform();
            }
            for (MultiSampleBlurFilter layer : layers) {
                layer.resetTransform();
            }
            clearRenderedFlags();
        }

        listener.onReset();
        // The stage fields are read when the task runs, while operations4[3] and operations4[4]
        // are captured from this call. listener.onClear fires only after all three filters are
        // set.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                layers[0].setFilters(firstOperation);
                layers[1].setFilters(secondOperation);
                layers[2].setFilters(thirdOperation, operations4[3], operations4[4]);
                requestRender();
                listener.onClear();
            }
        } );
    }

    @Override
    public void resetLayers() {
        // Rotating by 1 moves the last image to the front, so [a, b, c, d] becomes [d, a, b, c].
        Collections.rotate(overlays, 1);
        super.resetLayers();
    }

    @Override
    public void addOverlays2(Uri... imgUris) {
        if (imgUris != null && imgUris.length > 0) {
            for (int i = 0; i < imgUris.length; i++) {
                // overlays.size() is read before each add, so for an empty list it passes 0, 1, 2
                // and so on. Every image gets false as its last argument and no flip.
                FlipBlurFilter layer = new FlipBlurFilter(imgUris[i], 0, overlays.size(), 1, false);
                overlays.add(layer);
            }
        }
    }
}
