/*
 * Collage editor whose pieces are BlenderPartFOverlay instances that share one blur distance.
 * addOverlays gives each new piece an id from the inherited counter, the total overlay count and
 * the current blur distance. setBlurDis stores a new distance and pushes it to every overlay.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;

import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.blender.BlenderPartFOverlay;

public class BlenderFEditorGLSV extends CollageFEditorGLSV {
    /**
     * The upper blur distance offered to callers; setBlurDis does not clamp values to it.
     */
    public static final float MAX_BLUR_DIS = 0.5f;

    private float blurDis;

    public BlenderFEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        blurDis = 0.05f;
    }

    /**
     * totalOverlays counts pieces before the loop adds any, e.g. 2 existing plus 1 new gives 3 for
     * each new piece. When exactly one path is added to a list that already has pieces, the new
     * piece becomes selectedOverlay and the listener gets select and move callbacks.
     */
    @Override
    public void addOverlays(String... filePath) {
        if (filePath!=null) {
            int totalOverlays = filePath.length + overlays.size();
            for (String path : filePath) {
                BlenderPartFOverlay overlay = new BlenderPartFOverlay(getContext(), path, 0);
                overlay.setOverlayId(overlayIdCounter++);
                overlay.setNumOfOverlays(totalOverlays);
                overlay.setBlurDis(blurDis);
                overlays.add(overlay);

                if (filePath.length==1 && overlays.size()>1) {
                    selectedOverlay = overlay;

                    listener.onOverlaySelect(selectedOverlay);
                    listener.onOverlayMove(selectedOverlay);
                }
            }

        }
    }

    /**
     * The cast requires every overlay to be a BlenderPartFOverlay. The value is also kept in
     * blurDis so that later pieces start with it.
     */
    public void setBlurDis(float blurDis) {
        this.blurDis = blurDis;
        if (overlays!=null) {
            for (int i=0; i<overlays.size(); i++) {
                ((BlenderPartFOverlay) overlays.get(i)).setBlurDis(blurDis);
            }
        }
    }

    public float getBlurDis() {
        return blurDis;
    }
}
