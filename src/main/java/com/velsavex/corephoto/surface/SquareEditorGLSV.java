/*
 * Draws a photo editor surface in three passes per frame: a full-size background overlay, then the
 * current image overlay repeated cascadeCount times in viewports inset further each time, then a
 * frame overlay over everything at full size. Operation and background-pattern changes run on the
 * GL thread through queueEvent, with the listener's busy layer shown meanwhile. onSurfaceCreated
 * builds the blur background before the base setup and the frame overlay after it. The split value
 * lives in the blur background, which the split accessors cast to.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.BlurBgOverlay;
import com.velsavex.corephoto.surface.overlay.FrameOverlay;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.square.SquareOverlay;

public class SquareEditorGLSV extends BaseEditorGLSV {

    /**
     * Drawn last, at full surface size, so it sits above the background and every cascaded copy.
     */
    private OpenGLOverlay frameOverlay;

    /**
     * Number of image copies drawn per frame; 1 draws a single full-size copy.
     */
    private int cascadeCount = 1;

    /**
     * Per-copy inset in pixels, set only by updateCascadeCount.
     */
    private int vPadding = 0;
    private int hPadding = 0;

    public SquareEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }

    @Override
    protected void drawFrame() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        surfaceBgOverlay.draw();

        //如果是陈列模式需要处理
        for (int i = 0; i < cascadeCount; i++) {
            // Copy i is shifted by i paddings and shrunk by two paddings per side, so it stays
            // centred; with a 1000x800 surface and padding 100x80, copy 2 gets viewport (200,160)
            // sized 600x480.
            GLES20.glViewport(hPadding * i, vPadding * i, (int) surWidth - hPadding * i * 2, (int) surHeight - vPadding * i * 2);
            curOverlay.draw();
        }

        // The viewport is reset here because the loop leaves it at the innermost copy's size.
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        frameOverlay.draw();
    }

    @Override
    public void setOperation(final IOperation... ops) {
        listener.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (curOverlay != null && frameOverlay != null && ops != null) {
                    // The first operation goes to the image overlay and the second to the frame
                    // overlay.
                    curOverlay.setOperations(ops[0]);
                    frameOverlay.setOperations(ops[1]);
                    requestRender();
                    listener.hideBusyLayer();
                }
            }
        });
    }

    public void flipH() {
        // The background is flipped with the image so the two stay mirrored together; rotate turns
        // only the image.
        surfaceBgOverlay.flipH();
        curOverlay.flipH();
        requestRender();
    }

    public void flipV() {
        surfaceBgOverlay.flipV();
        curOverlay.flipV();
        requestRender();
    }

    public void rotate() {
        curOverlay.rotate();
        requestRender();
    }

    public void updateCascadeCount(int cascadeCount) {
        this.cascadeCount = cascadeCount;

        // Up to four copies each step in by 10% of the surface, leaving the fourth copy 40% of the
        // size.
        float temp = 0.1f;
        if (cascadeCount > 4) {
            // Above four, the step shrinks so the innermost copy stays wider than 20%; with 8
            // copies the step is 0.05 and copy 7 keeps 30% of each side.
            temp = 0.4F / cascadeCount;
        }

        // Padding is fixed from the surface size at call time.
        vPadding = (int) (surHeight * temp);
        hPadding = (int) (surWidth * temp);
        L.d("CmGLSV", "updateCascadeCount() cascadeCount：" + cascadeCount + " surHeight:" + surHeight + " surWidth:" + surWidth + " vPadding:" + vPadding + " hPadding:" + hPadding);
    }

    public int getCascadeCount() {
        return cascadeCount;
    }

    @Override
    public void setSplitV(float splitV) {
        this.splitV = splitV;
        ((BlurBgOverlay)surfaceBgOverlay).setSplitV(splitV);
    }

    @Override
    public float getSplitV() {
        //因为共用一个splitV值，所以这两个其实是一样的
        return ((BlurBgOverlay)surfaceBgOverlay).getSplitV();
    }

    @Override
    public void updateBackground(final IOperation pattern, int bgColor) {
        if (pattern != null) {
            listener.showBusyLayer();
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    surfaceBgOverlay.setOperations(pattern);
                    requestRender();
                    listener.hideBusyLayer();
                }
            });
        } else {
            surfaceBgOverlay.setColor(bgColor);
            requestRender();
        }
    }

    @Override
    protected void updateOverlays() {
        super.updateOverlays();
        surfaceBgOverlay.updateWH((int) surWidth, (int) surHeight);
    }

    @Override
    public void addOverlays(String... paths) {
        if (paths != null) {
            for (String path : paths) {
                // Every path gets its own overlay, and the first one becomes the drawn image.
                OpenGLOverlay overlay = new SquareOverlay(path, 0);
                overlays.add(overlay);
            }
            curOverlay = (OpenGLOverlay) overlays.get(0);
        }
    }

    @Override
    public void onSurfaceCreated() {
        //背景模糊处理
        surfaceBgOverlay = new BlurBgOverlay();
        // The background must exist before the base setup runs, since the base class may size it
        // through updateOverlays.
        surfaceBgOverlay.initOpenGL();

        super.onSurfaceCreated();

        frameOverlay = new FrameOverlay();
        frameOverlay.initOpenGL();
    }

}
