/*
 * GL surface that blends two images through a single BlenderOverlay, controlled by a split value
 * and a blur value. The overlay is created on the first surface creation and re-initialised on
 * later ones. addOverlays only hands the two image paths to the overlay. loadOverlays queues
 * sizing, loading and the listener callback on the GL thread. Each frame pushes the current split
 * and blur values before drawing.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.BlenderOverlay;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BlenderEditorGLSV extends EditorBaseGLSV {

    private float blurV;

    public BlenderEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);

        // The split starts halfway and the blur starts at 0.05.
        splitV = 0.5f;
        blurV = 0.05f;

        textTextureId = 9;

    }

    @Override
    public void addOverlays(File... files) {

        // Exactly two files are required; any other count is ignored. curOverlay must already
        // exist, which onSurfaceCreated ensures.
        if (files != null && files.length == 2) {
            ((BlenderOverlay)curOverlay).setImagePaths(files[0].getAbsolutePath(),files[1].getAbsolutePath());
        }
    }

    @Override
    protected void drawFrame() {
        // Draw background color
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);


        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);

       ((BlenderOverlay)curOverlay).setSplitV(splitV);
        ((BlenderOverlay)curOverlay).setBlurV(blurV);
        curOverlay.draw();
    }

    public float getBlurV() {
        return blurV;
    }

    @Override
    protected void loadOverlays() {
        super.loadOverlays();
        queueEvent(new Runnable() {
            public void run() {
                // The overlay is resized to the current surface before it loads, and the listener
                // is told only after loading.
                curOverlay.updateWH((int)surWidth,(int)surHeight);
                curOverlay.load();
                listener.onImagesLoaded();
            }
        });
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A later surface creation keeps the existing overlay and its image paths, re-running only
        // its initOpenGL.
        if (curOverlay == null) {
            curOverlay = new BlenderOverlay((int)surWidth,(int)surHeight);
        } else {
            curOverlay.initOpenGL();
        }
        super.onSurfaceCreated(gl, config);
    }

    public void setBlurV(float blurV) {
        this.blurV = blurV;
    }



}
