package com.velsavex.corephoto.helper.collage;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.velsavex.corephoto.controller.MultiTouchController;
import com.velsavex.corephoto.helper.PhotoEditorBaseHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.FBOOverlay;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.io.File;
import java.nio.IntBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Collage editor base helper.
 */
public class CollageEditorBaseHelper extends PhotoEditorBaseHelper {

    /**
     * Constructor of CollageEditorBaseHelper
     * @param holder the component holder.
     */
    public CollageEditorBaseHelper(EditorBaseActivityHolder holder) {
        super(holder);
    }

    /**
     * Create surface view.
     * @param gsv render view for display
     */
    @Override
    protected void createSurfaceView(EditorBaseGLSV gsv) {
        gsv = new EditorGLSV(this.activity, this);
        super.createSurfaceView(gsv);
    }

    /**
     * The surface builds a new screen overlay for each size; the current effect and frame go on it.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        updateOperations();
    }

    /**
     * GLSV used for editor base activities.
     */
    class EditorGLSV extends EditorBaseGLSV implements GLSurfaceView.Renderer, MultiTouchController.MultiTouchObjectCanvas<Overlay> {
        private static final String TAG = "EditorGLSV";

        private IntBuffer fboIds;
        private int renderTextureId;

        /**
         * Constructs the EditorGLSV object.
         *
         * @param context  the Context to associate this view with
         * @param listener the GLSVListener for action
         */
        public EditorGLSV(Context context, GLSVListener listener) {
            super(context, listener);
            textTextureId = 8;
        }

        /**
         * Add overlay with provided file.
         *
         * @param files the files for overlay
         */
        @Override
        public void addOverlays(final File... files) {
            // Runs on the renderer thread, so overlays is only changed on the same thread that
            // draws it.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (files != null) {
                        for (File f : files) {
                            // overlays.size() gives each new overlay the next index, so files keep
                            // their order; a null array adds nothing.
                            FBOOverlay overlay = new FBOOverlay(f.getAbsolutePath(), 0, (int) surWidth, (int) surHeight, overlays.size(), 1);
                            overlays.add(overlay);
                        }
                    }
                }
            });
        }

        /**
         * Override draw frame for FBO.
         */
        @Override
        public void drawFrame() {
            // Draws the background straight to the screen first; the FBO pass below then renders
            // the same background plus every overlay into the offscreen texture.
            GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            surfaceBgOverlay.draw();

            // Needs the framebuffer made in onSurfaceChanged, so drawFrame must not run before the
            // first surface change.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            surfaceBgOverlay.draw();

            for (Overlay o : (List<Overlay>) overlays) {
                o.draw();
            }
            // Source offset 0,0 and size 1,1 make curOverlay draw the whole offscreen texture over
            // the whole frame.
            curOverlay.setSX(0);
            curOverlay.setSY(0);
            curOverlay.setFW(1);
            curOverlay.setFH(1);
            // curOverlay binds framebuffer 0 in updateParams, so the FBO result is drawn to the
            // screen, not back into itself.
            curOverlay.draw();
        }

        /**
         * Find the overlay at the provided point and select it.
         *
         * @param touchPoint the touch point
         * @return of the selected overlay
         */
        @Override
        public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
            Overlay o;
            // Lookup order is text, then sticker, then the first overlay. This needs at least one
            // overlay in the list.
            o = textManager.getDraggableObjectAtPoint(touchPoint);
            if (o == null && this.stickerManager != null)
                o = this.stickerManager.getDraggableObjectAtPoint(touchPoint);
            if (o == null) {
                o = (Overlay) overlays.get(0);
            }

            // The listener fires and a render is requested only when the selection changes.
            if (o != selectedOverlay) {
                selectedOverlay = o;
                listener.onOverlaySelect(selectedOverlay);
                requestRender();
            }
            return o;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            super.onSurfaceCreated(gl, config);
            // Names from an earlier context are not valid in this one.
            fboIds = null;
        }

        /**
         * Override surface changed and add FBO support.
         * @param gl the GL ten context
         * @param width the width of the surface changed
         * @param height the height of the surface changed
         */
        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            super.onSurfaceChanged(gl, width, height);
            // Texture id 7 matches GL_TEXTURE7, the unit where the FBO render texture is created
            // below.
            curOverlay = new OpenGLOverlay("", 0, (int) surWidth, (int) surHeight, 7, 1) {
                @Override
                protected void updateParams() {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    super.updateParams();
                }
            };

            // Any framebuffer from an earlier size is deleted before a new one is built for the
            // new width and height.
            if (fboIds != null){
                GLES20.glDeleteFramebuffers(1, fboIds);
                GLES20.glDeleteTextures(1, new int[]{renderTextureId}, 0);
            }
            // The render texture must be on unit 7, the texture id that curOverlay samples.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
            renderTextureId = OpenGLUtils.createTexture(width, height, GLES20.GL_RGBA);
            fboIds = IntBuffer.allocate(1);
            GLES20.glGenFramebuffers(1, fboIds);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, renderTextureId, 0);

            // An incomplete framebuffer is only logged; setup is not retried.
            int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
            if (status == GLES20.GL_FRAMEBUFFER_COMPLETE) {
                Log.d(TAG, "FBO setup successfully. ");
            } else {
                Log.d(TAG, "Error to setup FBO. ");
            }
        }
    }

}
