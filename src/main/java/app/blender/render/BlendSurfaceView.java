/*
 * Renders one image through a TiltShiftFilter and maps touches onto that filter's parameters.
 * setImageUris must run first, because it creates the filter and registers it as the overlay, and
 * drawOverlays, setSplitV and getSplitV use the filter without a null check. findTarget records
 * the filter centre and resets the pinch baseline at each touch start. onOverlayTouched then turns
 * a two-finger distance into blur width and a one-finger drag into a centre shift. setOperation
 * swaps the shader snippets on the GL thread and plays a short mask pulse.
 */
package app.blender.render;

import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;
import android.view.MotionEvent;

import app.gl.base.Listener;
import app.gl.effect.StaticFilter;
import app.gl.effect.layer.OverlayLayout;
import app.gl.op.Texture;
import app.gl.render.BaseEditorGLSV;
import app.base.gl.touch.TouchInput;
import app.filter.tiltshift.TiltShiftFilter;

public class BlendSurfaceView extends BaseEditorGLSV {

    private TiltShiftFilter filter;
    /**
     * Fixed target returned by findTarget for every touch; onOverlayTouched reacts only to this
     * instance.
     */
    private OverlayLayout transform = new StaticFilter();

    /**
     * Filter centre captured when a touch starts; one-finger drags are offset from it rather than
     * accumulated.
     */
    private float downX, downY;
    /**
     * Pinch baseline: the pointer distance and the blur value at the first two-finger event; a
     * dragStartX of -1 means neither has been captured yet.
     */
    private float dragStartX, dragStartSplit;

    public BlendSurfaceView(Context context, Listener activity, StringBuilder log) {
        super(context, activity, log);
    }

    /**
     * Clamps the blur width to [-0.5, 2] before handing it to the filter, so a requested 2.7
     * becomes 2.
     */
    private void applyZoom(float newSystemZoom) {
        if (newSystemZoom < -0.5f) {
            newSystemZoom = -0.5f;
        } else if (newSystemZoom > 2) {
            newSystemZoom = 2;
        }
        filter.setBlurV(newSystemZoom);
    }

    /**
     * Clamps each centre coordinate to the normalised range [0, 1], so dragging past an edge pins
     * the centre there.
     */
    private void applyPan(float newPanX, float newPanY) {
        if (newPanX < 0) {
            newPanX = 0;
        } else if (newPanX > 1) {
            newPanX = 1;
        }
        if (newPanY < 0) {
            newPanY = 0;
        } else if (newPanY > 1) {
            newPanY = 1;
        }

        filter.setPtX(newPanX);
        filter.setPtY(newPanY);
    }

    @Override
    protected void drawOverlays() {
        // Clears the whole surface to white before the filter draws over it.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        filter.draw();
    }

    @Override
    protected OverlayLayout findTarget(OverlayLayout touchTarget, TouchInput.TouchPoint point) {
        // Resetting to -1 makes the next two-finger event take a fresh pinch baseline.
        dragStartX = -1;
        downX = filter.getPtX();
        downY = filter.getPtY();
        return transform;
    }


    @Override
    public boolean onOverlayTouched(OverlayLayout source, TouchInput.TouchAction touch, TouchInput.TouchPoint current) {
        if (source == transform) {
            // two fingers change the blur width, one finger moves the centre
            if (current.getPointerCount() == 2) {
                if (dragStartX == -1) {
                    dragStartX = touch.getDistance();
                    dragStartSplit = filter.getBlurV();
                }
                // Blur moves by a third of the change in pinch distance: from blur 0.2 at distance
                // 300, spreading to 330 asks for 0.2 + 30/3 = 10.2, which applyZoom clamps to 2.
                applyZoom(dragStartSplit + (touch.getDistance() - dragStartX) / 3.0f);
            } else {
                // Deltas are divided by the surface size to become normalised offsets, so a
                // 100-pixel drag on a 1000-pixel-wide surface moves ptX by 0.1.
                applyPan(downX + touch.getDeltaX() / surfaceWidth, downY + touch.getDeltaY() / surfaceHeight);
            }
            requestRender();
        }
        // Reports the touch as handled for every source, not only transform.
        return true;
    }

    @Override
    public float getSplitV() {
        // The split value exchanged with the panel is the filter's strength.
        return filter.getStrength();
    }


    public void refreshSplit() {
        // Queued so the mask reload runs on the GL thread, followed by a redraw.
        queueEvent(() -> {
            filter.loadMaskTexture();
            requestRender();
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (filter != null) {
            // Masking drops the pointer-index bits; cases 0 and 1 below are
            // MotionEvent.ACTION_DOWN and ACTION_UP.
            int action = event.getAction() & 0x00FF;
            // soften the mask while a finger is down, restore it on release
            switch (action) {
                case 0: {
                    filter.softenMask();
                    requestRender();
                    break;
                }
                case 1: {
                    filter.resetMaskV();
                    requestRender();
                    break;
                }
            }

        }
        // Forwards every event to the base class, whether or not a filter exists.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOperation(final Texture... operations) {
        if (filter != null) {
            // Parameter reset and filter swap run on the GL thread, while the mask animation below
            // is started from the calling thread.
            queueEvent(() -> {
                filter.resetParams();
                filter.setFilters(operations);
                requestRender();
            });

            // The mask value goes 1, 0.5, 1 over 500 ms, and each frame sets it and requests a
            // redraw.
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0.5f, 1);
            animator.setDuration(500);
            animator.addUpdateListener(animation -> {
                Float value = (Float) animation.getAnimatedValue();
                filter.setMaskV(value);
                requestRender();
            });
            animator.start();
        }
    }

    @Override
    public void setSplitV(float splitV) {
        filter.setStrength(splitV);
    }

    @Override
    public void setImageUris(Uri... imageUris) {
        // Only the first URI is used; a null or empty array leaves filter unset.
        if (imageUris != null && imageUris.length > 0) {
            filter = new TiltShiftFilter(imageUris[0]);
            // The same filter serves as the GL overlay and as an entry in overlays.
            glOverlay = filter;
            this.overlays.add(filter);
        }
    }


}
