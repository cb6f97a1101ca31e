/*
 * Blur editor view that renders the photo into an offscreen framebuffer and then composites it
 * over a background overlay through a shape overlay. addOverlays builds three overlays from a
 * single image path. Photo edits such as effects, commit, cancel and reset go to the photo
 * overlay, the split value goes to the background overlay, and shape operations go to the shape
 * overlay. Split and operation changes are queued onto the render thread with queueEvent, and the
 * listener's busy layer is shown until that queued work runs.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.media.effect.Effect;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.base.BaseFBOGLSV;
import com.velsavex.corephoto.surface.controller.MultiTouchController;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.effect.NoEffect;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.blur.BlurBgOverlay;
import com.velsavex.corephoto.surface.overlay.blur.BlurPhotoOverlay;
import com.velsavex.corephoto.surface.overlay.blur.BlurShapeOverlay;

public class BlurEditorGLSV extends BaseFBOGLSV {

    public static final String PREF_BLUR_LEVEL = "PREF_BLUR_LEVEL";
    public static final float DEFAULT_BLUR_LEVEL = 0.3f;
    private BlurBgOverlay blurBgOverlay;
    private BlurPhotoOverlay blurPhotoOverlay;

    public BlurEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        // Seeds the inherited splitV from the saved preference, falling back to 0.3 when none is
        // stored.
        splitV = CfManager.getInstance().getPrefValue(PREF_BLUR_LEVEL, DEFAULT_BLUR_LEVEL);
    }

    @Override
    public void commitEffect() {
        if (blurPhotoOverlay != null) {
            blurPhotoOverlay.commit();
            requestRender();
        }
    }

    @Override
    public void cancelEffect() {
        if (blurPhotoOverlay != null) {
            blurPhotoOverlay.cancel();
            requestRender();
        }
    }

    @Override
    public void resetEdit() {
        if (blurPhotoOverlay != null) {
            // Unload and load are queued to the render thread, where GL resources can be touched;
            // the photo is reloaded at the current surface size.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    blurPhotoOverlay.unload();
                    blurPhotoOverlay.load((int) surWidth, (int) surHeight);
                    requestRender();
                }
            });
        }
    }

    @Override
    public void restoreEffect(final Effect effect) {
        // Unlike applyEffect, this runs on the caller's thread and commits at once without
        // requesting a render.
        if (blurPhotoOverlay != null) {
            blurPhotoOverlay.applyEffect(effect);
            blurPhotoOverlay.commit();
        }
    }

    @Override
    public void applyEffect(final Effect effect) {
        if (blurPhotoOverlay != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Exceptions from the effect are printed and swallowed so the queued task ends
                    // normally; no render is requested in that case.
                    try {
                        blurPhotoOverlay.applyEffect(effect);
                        requestRender();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    public void addOverlays(String... paths) {
        // Only the first path is read, and all three overlays load that same image. The photo
        // overlay must be added first, because drawFrame and findDraggableObject read it back
        // through overlays.get(0).
        blurPhotoOverlay = new BlurPhotoOverlay(paths[0], 0);
        blurPhotoOverlay.flipH();
        overlays.add(blurPhotoOverlay);

        // The shape overlay starts with a NoEffect operation until setOperation replaces it.
        curOverlay = new BlurShapeOverlay(paths[0]);
        curOverlay.setOperations(new IOperation[]{new NoEffect()});
        overlays.add(curOverlay);

        blurBgOverlay = new BlurBgOverlay(paths[0]);
        overlays.add(blurBgOverlay);
    }

    /**
     * Reads from blurBgOverlay, so addOverlays must have run first.
     */
    @Override
    public float getSplitV() {
        return blurBgOverlay.getSplitV();
    }

    @Override
    public void setSplitV(final float splitV) {
        // The busy layer is shown now and hidden by the queued task once the background overlay
        // holds the new value.
        listener.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                blurBgOverlay.setSplitV(splitV);
                requestRender();
                listener.hideBusyLayer();
            }
        });
    }

    @Override
    protected void drawFrame() {
        // First pass: clears framebuffer fboIds.get(0) and draws the surface background and the
        // photo into it.
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        surfaceBgOverlay.draw();
        overlays.get(0).draw();

        // Second pass: binding 0 targets the on-screen surface. The background overlay is drawn
        // first, then the shape overlay, which is handed the offscreen texture and its unit so it
        // can sample the photo from the first pass.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        blurBgOverlay.draw();
        ((BlurShapeOverlay) curOverlay).setFBOTextureId(fboTextureId);
        ((BlurShapeOverlay) curOverlay).setFBOTextureUnitId(fboTextureUnitId);
        curOverlay.draw();
    }

    @Override
    public void setOperation(final IOperation... ops) {
        listener.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (curOverlay != null) {
                    curOverlay.setOperations(ops);
                    requestRender();
                    listener.hideBusyLayer();
                }
            }
        });
    }

    @Override
    protected Overlay findDraggableObject(Overlay draggable, MultiTouchController.PointInfo touchPoint) {
        Overlay retOverlay = draggable;
        // With nothing already being dragged, touches go to the photo overlay at index 0.
        if (retOverlay == null) {
            retOverlay = overlays.get(0);
        }
        return retOverlay;
    }
}
