/*
 * Renders the editor's background and image overlays into an offscreen framebuffer backed by a
 * texture, then draws that texture to the screen through fboToScreenOverlay, which carries the
 * image operations. onSurfaceCreated drops old framebuffer names and builds fboToScreenOverlay;
 * onSurfaceChanged then creates the framebuffer and texture at the surface size. drawFrame needs
 * both callbacks to have run, because it binds fboIds and draws fboToScreenOverlay.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.FBOOverlay;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.io.File;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FBOEditorBaseGLSV extends EditorBaseGLSV {
    private static final String TAG = "FBOEditorBaseGLSV";
    /**
     * FBO
     */
    protected IntBuffer fboIds;
    /**
     * FBO To Screen Overlay
     */
    protected OpenGLOverlay fboToScreenOverlay;
    protected int fboTextureId = startTextureId + 7;
    private int fboTexture;

    public FBOEditorBaseGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }

    @Override
    public void addOverlays(final File... files) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null) {
                    for (File file : files) {
                        // FBOOverlay is used here, and curOverlay is not set, since operations go
                        // to fboToScreenOverlay instead.
                        FBOOverlay overlay = new FBOOverlay(file.getAbsolutePath(), 0, (int) surWidth, (int) surHeight, overlays.size(), 1);
                        overlays.add(overlay);
                    }
                }
            }
        });

    }


    @Override
    protected void drawFrame() {
        // use fbo
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        // Binding the framebuffer sends the background and overlay draws into its texture instead
        // of the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0)); // FBO

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        surfaceBgOverlay.draw();

        for (Object o : overlays) {
            ((Overlay) o).draw();
        }


        // Render to screen
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Binding 0 returns to the default framebuffer, which is cleared before the texture is
        // drawn to the screen.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        fboToScreenOverlay.draw();

    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (isSquare() && width != height) { // must make sure it take 1:1 aspect ration
            return;
        }
        super.onSurfaceChanged(gl, width, height);

        /**
         * Init FBO
         */
        if (fboIds != null) {
            // On every size change the old framebuffer and texture are deleted before new ones are
            // created at the new size.
            GLES20.glDeleteFramebuffers(1, fboIds);
            GLES20.glDeleteTextures(1, new int[]{fboTexture}, 0);
        }
        // fboTextureId serves as an offset from GL_TEXTURE0 to pick the active texture unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + fboTextureId);
        int texture = OpenGLUtils.createTexture(width, height, GLES20.GL_RGBA);
        fboTexture = texture;
        fboIds = IntBuffer.allocate(1);
        GLES20.glGenFramebuffers(1, fboIds);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);
        // The status is only logged; drawing goes on whether or not the framebuffer is complete.
        if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) == GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Log.d(TAG, "\tFBO setup successfully. ");

        } else {
            Log.d(TAG, "\tError to setup FBO. ");
        }

        // The screen overlay takes the new surface size so the texture fills the view.
        fboToScreenOverlay.setImageHeight(height);
        fboToScreenOverlay.setImageWidth(width);
        fboToScreenOverlay.updateWH(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // Names from an earlier context are not valid in this one.
        fboIds = null;
        fboToScreenOverlay = new OpenGLOverlay("", 0, 0, fboTextureId);
    }

    @Override
    public void setOperation(final IOperation... operations) {
        Log.d(TAG, " setOperation: ");
        // Unlike the base class, super.setOperation is not called; the operations go to
        // fboToScreenOverlay on the GL thread.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (fboToScreenOverlay != null) {
                    fboToScreenOverlay.setOperations(operations);
                    requestRender();
                }
            }
        });
        // update debug info
        debugOpsInfo = " ";
        if (operations != null) {
            for (IOperation op : operations) {
                if (op != null) {
                    debugOpsInfo += op.getClass().getSimpleName() + "||";
                }
            }
        }
        udateDebugInfo();
    }

}
