/*
 * GL surface that blends two photos through a single blender overlay. addOverlays loads the photo
 * overlays, and onSurfaceChanged feeds FBO textures 0 and 1 into blenderOverlays[0]. drawFrame
 * lets the base class render its passes, then draws the blender's output on screen. setOperation
 * resets positions when the blend operation changes, then applies the operations on the GL thread
 * through queueEvent while the listener's busy layer is shown.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.base.BaseBlenderGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.blender.BlenderPhotoOverlay;

import java.util.Collections;

public class Blender2EditorGLSV extends BaseBlenderGLSV {

    /**
     * The last blend operation applied. It is compared by reference, so passing the same instance
     * again skips the position reset.
     */
    protected IOperation curBlenderOp1;

    public Blender2EditorGLSV(Context context, GLSVListener listener) {
        super(context, listener, 2);
    }

    /**
     * Each path becomes a BlenderPhotoOverlay indexed by overlays.size() at that moment, and each
     * one is flipped horizontally. A single path such as "a.jpg" is expanded to {"a.jpg",
     * "a.jpg"}, giving two overlays, and the equal-path check then calls flipH a second time on
     * overlays.get(1). The expansion guarantees that filePaths[1] exists.
     */
    @Override
    public void addOverlays(String... filePaths) {
        if (filePaths!=null && filePaths.length>0) {
            // a single photo is blended with itself
            if (filePaths.length == 1) {
                filePaths = new String[]{filePaths[0], filePaths[0]};
            }

            for (String filePath : filePaths) {
                BlenderPhotoOverlay overlay = new BlenderPhotoOverlay(filePath, 0, overlays.size(), 1, true);
                overlays.add(overlay);
                overlay.flipH();
            }

            if (filePaths[0].equals(filePaths[1])) {
                overlays.get(1).flipH();
            }
        }
    }

    @Override
    public void swapPhotos() {
        // Rotating by one moves the last overlay to the front; with two overlays [A, B] becomes
        // [B, A].
        Collections.rotate(overlays, 1);
        super.swapPhotos();
    }

    /**
     * Only ops[0] is compared, but the whole ops array is passed to blenderOverlays[0]. The
     * operations are set inside queueEvent so that they change on the render thread, followed by
     * requestRender. hideBusyLayer is also called from that thread.
     */
    @Override
    public void setOperation(final IOperation... ops) {
        if (curBlenderOp1 !=ops[0]) {
            curBlenderOp1 = ops[0];

            L.d("CmGLSV", "setOperations() resetPos()");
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
                blenderOverlays[0].setOperations(ops);
                requestRender();
                listener.hideBusyLayer();
            }
        });
    }

    @Override
    protected void drawFrame() {
        super.drawFrame();

        super.drawOnScreen(blenderOverlays[0]);
    }

    /**
     * The texture ids are read after super.onSurfaceChanged, so the blender gets the values that
     * the base call leaves in fboTextureIds.
     */
    @Override
    public void onSurfaceChanged() {
        super.onSurfaceChanged();
        blenderOverlays[0].setInputTextureIds(fboTextureIds[0], fboTextureIds[1]);
    }
}
