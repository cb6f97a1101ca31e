/*
 * Renders the background and filter overlays into an offscreen framebuffer, then draws that
 * framebuffer's texture to the screen through FBOToScreenOverlay, which also carries the
 * operations passed to setOperation. onSurfaceCreated makes the screen overlay, onSurfaceChanged
 * builds the framebuffer and texture at the surface size, and drawFrame needs both to have run.
 * addOverlays does nothing here, so filter overlays are not added by that method.
 */
package com.velsavex.corephoto.surface.base;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.FBOToScreenOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.nio.IntBuffer;

/**
 *
 * background will be render to fbo then back to screen
 *
 */
public class BaseFBOGLSV extends BaseEditorGLSV {

    /**
     * Texture unit handed to the screen overlay when it is created.
     */
    protected int fboTextureUnitId = 0;
    protected int fboTextureId;
    protected IntBuffer fboIds;
    protected FBOToScreenOverlay fboToScreenOverlay;
    private static final String TAG = "FBOEditorBaseGLSV";

    public BaseFBOGLSV(Context context, GLSVListener _listener) {
        super(context, _listener);
    }

    @Override
    public void addOverlays(String... filterParams) {
        // do nothing
    }

    @Override
    public void setOperation(final IOperation... ops) {

        Log.d(TAG, " setOperation: ");

        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (fboToScreenOverlay != null) {
                    fboToScreenOverlay.setOperations(ops);
                    requestRender();
                }
            }
        });
    }

    @Override
    protected void drawFrame() {
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        // First pass goes into the offscreen framebuffer; binding framebuffer 0 afterwards
        // switches back to the default target for the pass to the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        surfaceBgOverlay.draw();
        for (Overlay overlay : overlays) {
            overlay.draw();
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        fboToScreenOverlay.draw();
    }

    @Override
    protected void onSurfaceCreated() {
        super.onSurfaceCreated();
        // Names from an earlier context are not valid in this one.
        fboIds = null;
        fboToScreenOverlay = new FBOToScreenOverlay("", fboTextureUnitId);
        fboToScreenOverlay.initOpenGL();
    }

    @Override
    public void onSurfaceChanged() {
        int width = (int) surWidth;
        int height = (int) surHeight;

        // On a resize the old framebuffer and its texture are deleted before new ones are made at
        // the new size.
        if (fboIds != null) {
            GLES20.glDeleteFramebuffers(1, fboIds);
            GLES20.glDeleteTextures(1, new int[]{fboTextureId}, 0);
        }
        fboIds = IntBuffer.allocate(1);
        GLES20.glGenFramebuffers(1, fboIds);
        fboTextureId = OpenGLUtils.createFBOTexture(width, height, fboIds.get(0));

        fboToScreenOverlay.setImageHeight(height);
        fboToScreenOverlay.setImageWidth(width);
        fboToScreenOverlay.updateWH(width, height);
        // Runs last, so filter, text and sticker overlays are also resized to the new surface
        // dimensions.
        super.onSurfaceChanged();
    }

}
