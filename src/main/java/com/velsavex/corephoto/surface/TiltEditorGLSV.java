/*
 * Edits a single image through a TiltOverlay built from the first path, mapping touches to its
 * parameters. One-finger drags move the overlay's point in normalized 0..1 coordinates, and
 * two-finger pinches change its blur value, clamped to -0.5..2. Each drag goes through a
 * never-drawn dummy overlay, so the multi-touch controller moves no real overlay.
 * findDraggableObject records the starting point and clears the scale baseline before
 * setPositionAndScale applies offsets. Pressing shows the overlay's mask and lifting hides it. A
 * new operation resets the overlay on the GL thread and briefly pulses the mask.
 */
package com.velsavex.corephoto.surface;

import android.animation.ValueAnimator;
import android.content.Context;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.controller.MultiTouchController;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.DummyOverlay;
import com.velsavex.corephoto.surface.overlay.TiltOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;

public class TiltEditorGLSV extends BaseEditorGLSV {

    private TiltOverlay tiltOverlay;
    /**
     * Stands in as the drag target for every gesture; drawFrame never draws it.
     */
    private Overlay dummyOverlay = new DummyOverlay();

    public TiltEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }

    @Override
    public void setOperation(final IOperation... ops) {
        if (tiltOverlay != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Parameters are reset before the new operations, so position and blur from
                    // the previous pattern do not carry over.
                    tiltOverlay.resetParams();
                    tiltOverlay.setOperations(ops);
                    requestRender();
                }
            });

            //切换pattern的时候显示一个动画
            ValueAnimator anim = ValueAnimator.ofFloat(1F, 0.5F, 1F);
            anim.setDuration(500);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    tiltOverlay.setMaskV(value);
                    requestRender();
                }
            });
            anim.start();

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tiltOverlay != null) {
            int action = event.getAction();
            int actionCode = action & MotionEvent.ACTION_MASK;
            switch (actionCode) {
                case MotionEvent.ACTION_UP:
                    tiltOverlay.hideMask();
                    requestRender();
                    break;
                case MotionEvent.ACTION_DOWN:
                    tiltOverlay.showMask();
                    requestRender();
                    break;
                default:
                    break;
            }
        }
        // The mask handling runs alongside the base touch handling, which still receives every
        // event.
        return super.onTouchEvent(event);
    }

    @Override
    protected void drawFrame() {
        // A white clear color is set every frame rather than relying on earlier GL state.
        GLES20.glClearColor(1, 1, 1, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        tiltOverlay.draw();
    }

    @Override
    public void addOverlays(String... paths) {
        if (paths != null && paths.length > 0) {
            tiltOverlay = new TiltOverlay(paths[0]);
            // Only paths[0] is used, and it is registered as both the current overlay and an entry
            // in the base list.
            curOverlay = tiltOverlay;
            overlays.add(tiltOverlay);
        }
    }

    @Override
    protected Overlay findDraggableObject(Overlay imgs, MultiTouchController.PointInfo touchPoint) {
        //记录拖拽开始时的状态
        tempScaleOff = -1;
        tempSX = tiltOverlay.getPtX();
        tempSY = tiltOverlay.getPtY();

        //所有拖拽都交给dummyOverlay处理
        return dummyOverlay;
    }

    @Override
    public boolean setPositionAndScale(Overlay img, MultiTouchController.PositionAndScale newImgPosAndScale, MultiTouchController.PointInfo touchPoint) {
        if (img == dummyOverlay) {
            if (touchPoint.getNumTouchPoints() == 2) {
                // The first two-finger update captures the controller's scale and the overlay's
                // blur, so later updates apply only the change since the pinch began.
                if (tempScaleOff == -1) {
                    tempScaleOff = newImgPosAndScale.getScale();
                    tempBlurV = tiltOverlay.getBlurV();
                }

                // Blur changes by a third of the scale change; starting at blur 0.6 and scale 1.0,
                // a pinch to 1.9 gives 0.6 + 0.9/3 = 0.9.
                float blurV = tempBlurV + (newImgPosAndScale.getScale() - tempScaleOff) / 3;
                writeBlurToOverlay(blurV);
            } else {
                // Pixel offsets are divided by the surface size to get normalized coordinates; a
                // 270 px drag on a 1080 px wide surface adds 0.25.
                float ptX = tempSX + newImgPosAndScale.getXOff() / surWidth;
                float ptY = tempSY + newImgPosAndScale.getYOff() / surHeight;
                writeXYToOverlay(ptX, ptY);
            }
            requestRender();
        }
        // True is returned for any target, including one other than the dummy.
        return true;
    }

    /**
     * Gesture-start snapshots of the overlay's point, the controller scale and the overlay's blur.
     */
    private float tempSX;
    private float tempSY;
    private float tempScaleOff;
    private float tempBlurV;

    private void writeBlurToOverlay(float blurV) {
        if (blurV < -0.5F) {
            blurV = -0.5F;
        } else if (blurV > 2.0F) {
            blurV = 2.0F;
        }

        tiltOverlay.setBlurV(blurV);
    }

    private void writeXYToOverlay(float ptX, float ptY) {
        // Clamps the point to the image so it never leaves the 0..1 range.
        if (ptX < 0) {
            ptX = 0;
        } else if (ptX > 1) {
            ptX = 1;
        }
        if (ptY < 0) {
            ptY = 0;
        } else if (ptY > 1) {
            ptY = 1;
        }
        tiltOverlay.setPtX(ptX);
        tiltOverlay.setPtY(ptY);
    }

    @Override
    public float getSplitV() {
        return tiltOverlay.getSplitV();
    }

    @Override
    public void setSplitV(float splitV) {
        tiltOverlay.setSplitV(splitV);
    }

    public void reloadBlurBg() {
        // Queued to the GL thread like the other overlay changes, then re-rendered.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                tiltOverlay.reloadBlurBg();
                requestRender();
            }
        });
    }
}
