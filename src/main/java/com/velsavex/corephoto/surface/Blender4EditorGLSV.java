/*
 * GL surface that blends four photos through three blenders arranged as a tree. blenderOverlays[0]
 * combines FBO textures 0 and 1 into framebuffer fboIds.get(4), and blenderOverlays[1] combines
 * textures 2 and 3 into fboIds.get(5). blenderOverlays[2] reads fboTextureIds[4] and
 * fboTextureIds[5] and draws the final result on screen. setOperation gives one blend operation to
 * each blender and appends two extra operations to the last one.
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

public class Blender4EditorGLSV extends BaseBlenderGLSV {

    /**
     * The blend operation of each of the three blenders, compared by reference to decide whether
     * positions must be reset.
     */
    private IOperation curBlenderOp1, curBlenderOp2, curBlenderOp3;

    public Blender4EditorGLSV(Context context, GLSVListener listener) {
        super(context, listener, 4);
    }

    /**
     * Every path becomes a BlenderPhotoOverlay indexed by overlays.size() at that moment, built
     * with the last argument false and not flipped.
     */
    @Override
    public void addOverlays(String... filePath) {
        if (filePath!=null && filePath.length>0) {
            for (String path : filePath) {
                BlenderPhotoOverlay overlay = new BlenderPhotoOverlay(path, 0, overlays.size(), 1, false);
                overlays.add(overlay);
            }
        }
    }

    @Override
    public void swapPhotos() {
        // Rotating by one moves the last overlay to the front, e.g. [A, B, C, D] becomes [D, A, B,
        // C].
        Collections.rotate(overlays, 1);
        super.swapPhotos();
    }

    /**
     * ops must hold at least five entries. ops[0] to ops[2] are the three blend operations, and
     * ops[3] and ops[4] are appended to the final blender. Only changes to the first three reset
     * positions and the rendered state.
     */
    @Override
    public void setOperation(final IOperation... ops) {
        if (curBlenderOp1 !=ops[0]
                || curBlenderOp2 !=ops[1]
                || curBlenderOp3 !=ops[2]) {
            curBlenderOp1 = ops[0];
            curBlenderOp2 = ops[1];
            curBlenderOp3 = ops[2];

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
                blenderOverlays[1].setOperations(new IOperation[]{curBlenderOp2});
                blenderOverlays[2].setOperations(new IOperation[]{curBlenderOp3, ops[3], ops[4]});
                requestRender();
                listener.hideBusyLayer();
            }
        });
    }

    /**
     * Both intermediate blenders are drawn into their own cleared framebuffers before
     * drawOnScreen, because the final blender samples their outputs.
     */
    @Override
    protected void drawFrame() {
        super.drawFrame();

        //bind first blender's fbo
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(4));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT );

        GLES20.glClearColor(1,1,1,1);
        blenderOverlays[0].draw();

        //bind second blender's fbo
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(5));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT );

        GLES20.glClearColor(1,1,1,1);
        blenderOverlays[1].draw();

        //draw final result
        super.drawOnScreen(blenderOverlays[2]);
    }

    @Override
    public void onSurfaceChanged() {
        super.onSurfaceChanged();
        // Pairs 0/1 and 2/3 feed the first two blenders, and 4/5 feed the final blender, matching
        // the framebuffers drawn to in drawFrame.
        blenderOverlays[0].setInputTextureIds(fboTextureIds[0], fboTextureIds[1]);
        blenderOverlays[1].setInputTextureIds(fboTextureIds[2], fboTextureIds[3]);
        blenderOverlays[2].setInputTextureIds(fboTextureIds[4], fboTextureIds[5]);
    }
}
