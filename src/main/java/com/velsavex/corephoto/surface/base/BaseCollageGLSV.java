/*
 * Runs the collage editing surface: it installs a blurred background overlay before the inherited
 * GL setup, then sends effect edits to the one overlay held in selectedOverlay. applyEffect and
 * resetEdit put their work on the GL thread with queueEvent. commitEffect, cancelEffect and
 * restoreEffect call the overlay directly on the caller's thread. Border width and radius are only
 * stored and returned here. getBlurBgOps collects a blur operation from each collage overlay that
 * has one.
 */
package com.velsavex.corephoto.surface.base;

import android.content.Context;
import android.graphics.RectF;
import android.media.effect.Effect;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.BlurBgOverlay;
import com.velsavex.corephoto.surface.overlay.base.EditorOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.BaseCollageOverlay;

import java.util.ArrayList;
import java.util.List;

public class BaseCollageGLSV extends BaseEditorGLSV{

    /**
     * Starts at 0.01 and is only stored and returned by this class.
     */
    protected float borderWidth = 0.01f;
    protected float borderRadius;

    public BaseCollageGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }

    @Override
    protected void onSurfaceCreated() {
        // Assigned before super.onSurfaceCreated() so that the base class's null check keeps this
        // BlurBgOverlay instead of creating a plain BgOverlay.
        surfaceBgOverlay = new BlurBgOverlay();
        surfaceBgOverlay.initOpenGL();
        super.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged() {
        super.onSurfaceChanged();
        // Runs after super so that the background is sized to the surWidth and surHeight the base
        // class set just before calling this hook.
        surfaceBgOverlay.updateWH((int) surWidth, (int) surHeight);
    }

    @Override
    public void commitEffect() {
        if(selectedOverlay != null) {
            ((EditorOverlay) selectedOverlay).commit();
            requestRender();
        }
    }

    @Override
    public void cancelEffect() {
        // Cancel acts only on collage overlays; the instanceof test is already false for null.
        if(selectedOverlay != null && selectedOverlay instanceof BaseCollageOverlay) {
            ((EditorOverlay) selectedOverlay).cancel();
            requestRender();
        }
    }

    @Override
    public void resetEdit() {
        if (selectedOverlay != null) {
            // Queued so the unload and the reload run on the GL thread, where the renderer's
            // context is current.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    selectedOverlay.unload();
                    // The overlay is reloaded at the full surface size, which drops its
                    // uncommitted edits.
                    selectedOverlay.load((int) surWidth, (int) surHeight);

                    requestRender();
                }
            });
        }
    }

    @Override
    public void restoreEffect(Effect effect){
        // Applies and commits at once on the caller's thread and requests no render, so the result
        // shows on the next frame something else triggers.
        if (selectedOverlay != null) {
            ((EditorOverlay) selectedOverlay).applyEffect(effect);
            ((EditorOverlay) selectedOverlay).commit();
        }
    }

    @Override
    public void applyEffect(final Effect effect){
        L.d(TAG, "applyEffect() selectedOverlay:" + selectedOverlay);
        if (selectedOverlay != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    // A failed cast or effect is printed and swallowed, and requestRender is then
                    // skipped.
                    try {
                        ((EditorOverlay) selectedOverlay).applyEffect(effect);
                        requestRender();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public boolean isScreenEmpty() {
        // With this class's count of 0, the screen is empty only when overlays has no entries;
        // with a subclass count, 3 empty of 3 overlays also gives true.
        int n = getNumOfEmptyOverlays();
        return n == overlays.size();
    }

    public int getNumOfEmptyOverlays() {
        return 0;
    }

    public void fillEmptyOverlays(String[] imgPaths) {

    }

    /**
     * Each overlay is cast to BaseCollageOverlay; null operations are skipped, so the list only
     * holds overlays that supply a blur op.
     */
    public List<IOperation> getBlurBgOps() {
        List<IOperation> opList = new ArrayList<>();
        for(Overlay overlay : overlays){
            IOperation op = ((BaseCollageOverlay) overlay).getBlurTextureOp();
            if(op != null){
                opList.add(op);
            }
        }
        return opList;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public RectF getViewPort() {
        return null;
    }

    public List<Overlay> getOverlays(){
        // Returns the live field, so changes by callers affect what the surface holds.
        return overlays;
    }

    public void setSelectedOverlay(Overlay selectedOverlay) {
        // Changing the selection requests no render.
        this.selectedOverlay = selectedOverlay;
    }

    public Overlay getSelectedOverlay() {
        return selectedOverlay;
    }

}
