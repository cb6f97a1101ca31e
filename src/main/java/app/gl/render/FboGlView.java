/*
 * Draws in two passes: the background and overlay layers go into an offscreen framebuffer twice
 * the surface size, then an effect chain draws to the default framebuffer. onMySurfaceCreated
 * builds the effect chain, and onMySurfaceChanged recreates the framebuffer and its texture and
 * resizes the chain. onMySurfaceChanged therefore needs onMySurfaceCreated to have run first.
 * setOperation swaps the chain's filters on the GL thread and requests a redraw.
 */
package app.gl.render;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;

import app.gl.effect.TextureUnitFilter;
import app.gl.effect.layer.OverlayLayer;
import com.velsavex.corephoto.surface.util.OpenGLUtils;
import app.gl.base.Listener;
import app.gl.op.Texture;

import java.nio.IntBuffer;

public class FboGlView extends BaseEditorGLSV {
    protected int textureId;
    protected IntBuffer framebufferIds;
    protected TextureUnitFilter effectChain;
    private int fboWidth;
    private int fboHeight;
    /**
     * Passed to the TextureUnitFilter constructor, so a change takes effect only when the surface
     * is next created.
     */
    protected int overlayMode = 0;

    public FboGlView(Context context, Listener bgRepoListener, StringBuilder logBuilder) {
        super(context, bgRepoListener, logBuilder);
    }


    @Override
    protected void drawOverlays() {
        // Offscreen pixel-buffer rendering skips the FBO pass.
        if (!PixelBuffer.isRenderThread()) {
            GLES20.glViewport(0, 0, fboWidth, fboHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds.get(0));
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            drawLayers();
        }

        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        // Framebuffer 0 is the default framebuffer of whichever surface is current.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        drawEffects();
    }

    protected void drawLayers() {
        bgRenderer.draw();
        for (OverlayLayer overlay : overlays) {
            overlay.draw();
        }
    }

    protected void drawEffects() {
        effectChain.draw();
    }

    @Override
    public void onMySurfaceChanged(boolean viewChanged) {
        logBuilder.append(" BaseFBOGLSV.onMySurfaceChanged()");

        // Example: a 1080x1920 surface gives a 2160x3840 framebuffer.
        this.fboWidth = (int) (surfaceWidth * 2);
        this.fboHeight = (int) (surfaceHeight * 2);
        // The first call allocates the one-slot buffer; later calls delete the old framebuffer
        // before a new name is generated into the same slot.
        if (framebufferIds != null) {
            GLES20.glDeleteFramebuffers(1, framebufferIds);
        } else {
            framebufferIds = IntBuffer.allocate(1);
        }
        OpenGLUtils.deleteTexture2(textureId);
        GLES20.glGenFramebuffers(1, framebufferIds);
        // The texture id is kept so the next resize can delete it.
        textureId = OpenGLUtils.createFBOTexture(fboWidth, fboHeight, framebufferIds.get(0));
        effectChain.setDisplayHeight(fboHeight);
        effectChain.setDisplayWidth(fboWidth);
        effectChain.resize(fboWidth, fboHeight);
        super.onMySurfaceChanged(viewChanged);
    }

    @Override
    protected void onMySurfaceCreated() {
        logBuilder.append(" BaseFBOGLSV.addOverlays()");
        super.onMySurfaceCreated();
        // A new chain replaces the previous one each time the surface is created.
        effectChain = new TextureUnitFilter(null, overlayMode);
        effectChain.rebuildProgram();
    }

    @Override
    public void setUris(Uri... uris) {

    }

    @Override
    public void setOperation(Texture... textures) {
        Log.d("FBOEditorBaseGLSV", " setOperation: ");
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Filters sent before onMySurfaceCreated builds the chain are dropped.
                if (effectChain != null) {
                    effectChain.setFilters(textures);
                    requestRender();
                }
            }
        });
    }
}
