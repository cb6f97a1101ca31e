/*
 * GL surface that shows one image under a fixed guide texture, lets the image be dragged, and
 * captures the result without the guide. addOverlays adds one overlay per file and then the guide
 * overlay. drawFrame draws only when exactly two overlays exist. While a capture is pending, the
 * guide is skipped and captureImage reads the full surface into a bitmap for the listener.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.controller.MultiTouchController;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AlignmentBaseGLSV extends EditorBaseGLSV {
    final private static String TAG = "AlignmentGLSV";
    /**
     * Asset path of the guide texture added on top of the image.
     */
    String MODEL_FILE_NAME = "textures/shapes/model.png";

    public AlignmentBaseGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }

    @Override
    public void addOverlays(final File... files) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null) {
                    for (File f : files) {
                        // Image overlays differ from the guide only in the second constructor
                        // argument, 0 here and 1 for the guide.
                        OpenGLOverlay overlay = new OpenGLOverlay(f.getAbsolutePath(), 0,
                                (int) surWidth, (int) surHeight, overlays.size(), 1);
                        overlays.add(overlay);
                    }
                    // model overlay drawn on top of the images
                    OpenGLOverlay overlay = new OpenGLOverlay(MODEL_FILE_NAME, 1,
                            (int) surWidth, (int) surHeight, overlays.size(), 1);
                    // The guide is added last, so it is drawn after, and therefore over, the
                    // image.
                    overlays.add(overlay);
                }
            }
        });
    }

    /**
     * Captures the whole surface into a bitmap when a capture was requested.
     */
    @Override
    public void captureImage() {

        // This acts only while a capture is pending, and the flag is cleared after delivery, so
        // each request yields one bitmap.
        if (requestToCapture) {
            int startV = 0;
            int startH = 0;
            int width = (int) surWidth;
            int height = (int) surHeight;

            // Reads the whole surface starting at the origin.
            Bitmap bitmap = createBitmapFromGLSurface(startV, startH, width, height);

            listener.onImageReady(bitmap);
            requestToCapture = false;
        }
    }

    @Override
    public void drawFrame() {
        // Exactly two overlays means one image plus the guide; passing more than one file makes
        // the count exceed two, and then nothing is drawn.
        if (overlays.size() == 2) {
            // The background is white with zero alpha.
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
            ((Overlay) overlays.get(0)).draw();

            if (!requestToCapture) // not draw it when requested to capture
                ((Overlay) overlays.get(1)).draw();
        }
    }

    @Override
    public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
        // Drags always target the image at index 0, whatever the touch point is, so the guide
        // never moves.
        return (Overlay) overlays.get(0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(TAG, "onSurfaceCreated Start");
        super.onSurfaceCreated(gl, config);

        // Cull face and blending are set after super.onSurfaceCreated, so these settings apply to
        // this surface.
        GLES20.glEnable(GLES20.GL_CULL_FACE);

        //no depth testing
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        //alpha blending //for transparent .png
        GLES20.glEnable(GLES20.GL_BLEND);
        // Standard alpha blending lets the transparent parts of the guide PNG show the image
        // beneath.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        listener.onSurfaceCreated();
        Log.d(TAG, "onSurfaceCreated End");
    }

    /**
     * Selection does nothing here; dragging still works through getDraggableObjectAtPoint.
     */
    @Override
    public void selectObject(Overlay object, MultiTouchController.PointInfo touchPoint) {
    }

}
