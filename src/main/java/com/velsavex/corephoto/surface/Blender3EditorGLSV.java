/*
 * GL surface that blends three photos in two stages. blenderOverlays[0] combines FBO textures 0
 * and 1 and draws into framebuffer fboIds.get(3). blenderOverlays[1] reads fboTextureIds[2] and
 * fboTextureIds[3] and draws the final result on screen, so stage one must run before stage two in
 * each frame. setOperation splits its array between the two stages and resets positions when
 * either blend operation changes.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.base.BaseBlenderGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.blender.BlenderPhotoOverlay;

import java.util.Collections;

public class Blender3EditorGLSV extends BaseBlenderGLSV {

    /**
     * The blend operations of stage one and stage two. They are compared by reference to decide
     * whether positions must be reset.
     */
    private IOperation curBlenderOp1, curBlenderOp2;

    public Blender3EditorGLSV(Context context, GLSVListener listener) {
        super(context, listener, 3);
    }

    /**
     * Only the third path (i == 2) is built with the last constructor argument true and is flipped
     * horizontally. The first two, and any beyond the third, get false and no flip.
     */
    @Override
    public void addOverlays(String... filePath) {
        if (filePath!=null && filePath.length>0) {
            for (int i=0; i<filePath.length; i++) {
                BlenderPhotoOverlay overlay;
                if (i==2) {
                    overlay = new BlenderPhotoOverlay(filePath[i], 0, overlays.size(), 1, true);
                    overlay.flipH();
                } else {
                    overlay = new BlenderPhotoOverlay(filePath[i], 0, overlays.size(), 1, false);
                }
                overlays.add(overlay);
            }
        }
    }

    /**
     * Rotating moves overlays from [A, B, C] to [C, A, B]. The per-position setup is then
     * reapplied: positions 0 and 1 get FBO mode off and position 2 gets it on, and flipH is called
     * on the new positions 2 and 0. The casts require at least three overlays, all of them
     * BlenderPhotoOverlay.
     */
    @Override
    public void swapPhotos() {
        Collections.rotate(overlays, 1);
        ((BlenderPhotoOverlay) overlays.get(0)).setFBOMode(false);
        ((BlenderPhotoOverlay) overlays.get(1)).setFBOMode(false);
        ((BlenderPhotoOverlay) overlays.get(2)).setFBOMode(true);
        overlays.get(2).flipH();
        overlays.get(0).flipH();
        resetPhotoRendered();
        resetPhotoPosition();
        super.swapPhotos();
    }

    /**
     * ops must hold at least four entries. ops[0] drives stage one; ops[1] is stage two's blend,
     * and ops[2] and ops[3] are appended after it. Only changes to ops[0] or ops[1] reset
     * positions, while any call re-renders. The runnable reads the fields when it runs on the GL
     * thread.
     */
    @Override
    public void setOperation(final IOperation... ops) {
        if (curBlenderOp1 !=ops[0] || curBlenderOp2 !=ops[1]) {
            curBlenderOp1 = ops[0];
            curBlenderOp2 = ops[1];

            for (Overlay overlay:overlays) {
                overlay.resetPos();
            }
            for (Overlay overlay:blenderOverlays) {
                overlay.resetPos();
            }
            resetPhotoRendered();
        }

        listener.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                blenderOverlays[0].setOperations(new IOperation[]{curBlenderOp1});
                blenderOverlays[1].setOperations(new IOperation[]{curBlenderOp2, ops[2], ops[3]});
                requestRender();
                listener.hideBusyLayer();
            }
        });
    }

    /**
     * After the base passes, stage one is drawn into framebuffer fboIds.get(3), cleared first.
     * drawOnScreen then renders stage two, which samples that output.
     */
    @Override
    protected void drawFrame() {
        super.drawFrame();

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(3));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glClearColor(1,1,1,1);
        blenderOverlays[0].draw();

        //draw final result
        super.drawOnScreen(blenderOverlays[1]);
    }

    @Override
    public void onSurfaceChanged() {
        super.onSurfaceChanged();
        blenderOverlays[0].setInputTextureIds(fboTextureIds[0], fboTextureIds[1]);
        blenderOverlays[1].setInputTextureIds(fboTextureIds[2], fboTextureIds[3]);
    }
}
