/*
 * Renders several photos for blending: each photo is drawn into its own offscreen framebuffer, and
 * blend overlays sit between them with a movable point and a blur amount. drawFrame fills the
 * framebuffers and re-renders a photo only when its photoRendered flag is cleared or it is being
 * dragged, so every edit path clears the flags and then requests a render. Touches go through
 * findDraggableObject and findTouchArea, which choose either a photo to move (movingId) or a blend
 * overlay to adjust (adjustingId). setPositionAndScale then pans the photo, or moves the blend
 * point with one finger and changes the blur with a pinch. GL work that touches textures is queued
 * onto the render thread with queueEvent.
 */
package com.velsavex.corephoto.surface.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.effect.Effect;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.controller.MultiTouchController;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.DummyOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.blender.BlenderOverlay;
import com.velsavex.corephoto.surface.overlay.blender.BlenderPhotoOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.nio.IntBuffer;

public abstract class BaseBlenderGLSV extends BaseEditorGLSV {
    //--- related to FBO
    protected int[] fboTextureIds;
    protected IntBuffer fboIds;
    protected int fboWidth;
    protected int fboHeight;
    /**
     * Expected to be at least two: with one, the FBO and blend arrays are empty, and with zero,
     * the negative array size throws.
     */
    protected int numOfPhotos; //number of photos
    /**
     * Per-photo dirty flag; false means drawOnFBO redraws that photo's framebuffer on the next
     * frame.
     */
    protected boolean[] photoRendered;

    protected BlenderOverlay[] blenderOverlays;
    /**
     * Index into overlays of the photo being dragged; setMovingId and setAdjustingId keep it and
     * adjustingId from both being set.
     */
    protected int movingId; //-1 no moving
    /**
     * Index into blenderOverlays, not overlays; it starts at 0, so the first blend overlay is
     * selected until a touch or setter changes it.
     */
    protected int adjustingId;//-1 no adjusting
    private ValueAnimator maskAnim;
    /**
     * Number of nested copies drawOnScreen draws, each inset by hPadding/vPadding more than the
     * last.
     */
    protected int cascadeCount;
    protected int vPadding;
    protected int hPadding;

    public BaseBlenderGLSV(Context context, GLSVListener listener, int numOfPhotos) {
        super(context, listener);
        this.numOfPhotos = numOfPhotos;
        movingId = -1;
        adjustingId = 0;
        photoRendered = new boolean[numOfPhotos];
        fboTextureIds = new int[(numOfPhotos - 1) * 2];
        blenderOverlays = new BlenderOverlay[numOfPhotos - 1];
        cascadeCount = 1;
        vPadding=0;
        hPadding=0;
    }

    public Overlay getOverlay(int position) {
        return overlays.get(position);
    }


    public synchronized void updateCascadeCount(int count) {
        cascadeCount = count;
        // Counts up to 4 use a fixed 10% inset; larger counts share 40% among the copies so the
        // innermost stays positive, e.g. count 8 gives step 0.05, and on a 1000 px high surface
        // vPadding is 50. The padding uses the surface size at the time of the call.
        float step = cascadeCount > 4 ? 0.4f / (float) cascadeCount : 0.1f;
        vPadding = (int) (surHeight * step);
        hPadding = (int) (surWidth * step);
    }

    public int getCascadeCount() {
        return cascadeCount;
    }

    @Override
    public void commitEffect() {
        // Runs on the caller's thread, unlike applyEffect, which is queued onto the GL thread.
        for (final Overlay ol : overlays) {
            ((BlenderPhotoOverlay) ol).commit();
        }
        resetPhotoRendered();
        requestRender();
    }

    @Override
    public void cancelEffect() {
        for (final Overlay ol : overlays) {
            ((BlenderPhotoOverlay) ol).cancel();
        }
        resetPhotoRendered();
        requestRender();
    }

    @Override
    public void resetEdit() {
        // Runs on the GL thread because unload and load touch GL resources; each overlay is
        // reloaded at the current surface size.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                for (final Overlay ol : overlays) {
                    ol.unload();
                    ol.load((int) surWidth, (int) surHeight);
                }
                resetPhotoRendered();
                requestRender();
            }
        });

    }

    @Override
    public void restoreEffect(Effect effect) {
        // Applies and commits right away without clearing photoRendered or requesting a render.
        for (final Overlay ol : overlays) {
            ((BlenderPhotoOverlay) ol).applyEffect(effect);
            ((BlenderPhotoOverlay) ol).commit();
        }
    }

    @Override
    public void applyEffect(final Effect effect) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                try {
                    for (final Overlay ol : overlays) {
                        ((BlenderPhotoOverlay) ol).applyEffect(effect);
                    }
                    resetPhotoRendered();
                    requestRender();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setOperation(IOperation... operation) {
    }

    public void swapPhotos() {
        resetPhotoRendered();
        resetPhotoPosition();
        requestRender();
    }

    @Override
    public void onSurfaceChanged() {
        super.onSurfaceChanged();

        // An existing buffer means old GL names are still held, so they are deleted before new
        // ones are generated; after onPause clears fboIds, a fresh buffer is allocated instead.
        if (fboIds != null) {
            GLES20.glDeleteTextures(fboTextureIds.length, fboTextureIds, 0);
            GLES20.glDeleteFramebuffers(fboTextureIds.length, fboIds);
        } else {
            fboIds = IntBuffer.allocate(fboTextureIds.length);
        }

        GLES20.glGenFramebuffers(fboTextureIds.length, fboIds);

        // Three photos get 80% and four photos 75% of the surface size for each framebuffer; any
        // other count uses the full size, e.g. 1080 wide with three photos gives fboWidth 864.
        float whRatio = 1;
        if (numOfPhotos == 3) {
            whRatio = 0.8f;
        } else if (numOfPhotos == 4) {
            whRatio = 0.75f;
        }

        fboWidth = (int) (surWidth * whRatio);
        fboHeight = (int) (surHeight * whRatio);

        for (int i = 0; i < fboTextureIds.length; i++)
            fboTextureIds[i] = OpenGLUtils.createFBOTexture(fboWidth, fboHeight, fboIds.get(i));

        // New framebuffer textures are empty, so every photo must be redrawn.
        resetPhotoRendered();

    }

    @Override
    public void onPause() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Done on the GL thread so the next onSurfaceChanged takes the allocate branch
                // rather than deleting names from a context that may no longer exist.
                fboIds = null;
            }
        });
        super.onPause();
    }

    @Override
    protected void drawFrame() {
        // The viewport must match the FBO size before drawing into it; compositing to screen is
        // left to drawOnScreen, which resets it.
        GLES20.glViewport(0, 0, fboWidth, fboHeight);
        for (int i = 0; i < numOfPhotos; i++) {
            drawOnFBO(overlays.get(i), fboIds.get(i), i);
        }


    }

    private void drawOnFBO(Overlay ol, int fboId, int pid) {
        // A dragged photo is redrawn every frame; other photos are redrawn only after their flag
        // is cleared.
        if (movingId == pid || !photoRendered[pid]) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
            int bgc = ((BlenderPhotoOverlay) ol).getBgColor();
            // Red is read from bits 0-7, green from 8-15 and blue from 16-23, each divided by 256,
            // e.g. 0x00FF8000 gives r 0, g 0.5, b about 0.996.
            float r = (bgc & 0x000000ff);
            float g = ((bgc >> 8) & 0x000000ff);
            float b = ((bgc >> 16) & 0x000000ff);

            r /= 256;
            g /= 256;
            b /= 256;
            GLES20.glClearColor(r, g, b, 1);


            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            ol.draw();
            photoRendered[pid] = true;
        }
    }

    protected void drawOnScreen(Overlay ol) {
        // Binding framebuffer 0 targets the screen; each pass draws the same overlay into a
        // viewport inset by i steps of padding on every side, and passes with a non-positive size
        // are skipped.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        for (int i = 0; i < cascadeCount; i++) {
            int viewWidth = (int) surWidth - hPadding * i * 2;
            int viewHeight = (int) surHeight - vPadding * i * 2;
            if (viewWidth > 0 && viewHeight > 0) {
                GLES20.glViewport(hPadding * i, vPadding * i, viewWidth, viewHeight);
                ol.draw();
            }
        }
    }

    @Override
    protected void onSurfaceCreated() {
        // Empty slots get a placeholder blend overlay so every slot can be initialised on the GL
        // thread before the superclass sets up the photos.
        for (int i = 0; i < blenderOverlays.length; i++) {
            if (blenderOverlays[i] == null) {
                blenderOverlays[i] = new BlenderOverlay("", -1, -1, -1);
            }
            blenderOverlays[i].initOpenGL();
        }
        super.onSurfaceCreated();
    }

    public void resetPhotoRendered() {
        for (int i = 0; i < photoRendered.length; i++) {
            photoRendered[i] = false;
        }

    }


    protected void resetPhotoPosition() {
        for (Overlay ol : overlays) {
            ol.resetPos();
        }
    }

    public void setMovingId(int id) {
        // Moving and adjusting exclude each other, so selecting a photo clears the blend
        // selection.
        adjustingId = -1;
        movingId = id;
        requestRender();

    }

    public int getMovingId() {
        return movingId;
    }

    public void setAdjustingId(int id) {
        movingId = -1;
        adjustingId = id;
        showMask();
        requestRender();
    }


    /**
     * Cancels any running pulse, then pulses the alpha of the selected photo or blend overlay 1 to
     * 0.3 to 1 over 300 ms, and resets every unselected item to full alpha. The listeners re-check
     * the ids on each update because the selection can change while the animation runs.
     */
    public void showMask() {
        if (maskAnim != null && maskAnim.isRunning()) {
            maskAnim.cancel();
            maskAnim = null;
        }
        if (movingId != -1) {
            maskAnim = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
            maskAnim.setDuration(300);
            maskAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    if (movingId >= 0 && movingId < overlays.size()) {
                        overlays.get(movingId).setAlpha(value);
                        requestRender();
                    }
                }
            });
            maskAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (movingId >= 0 && movingId < overlays.size()) {
                        overlays.get(movingId).setAlpha(1);
                    }
                }
            });

            maskAnim.start();


        } else {
            for (Overlay ol : overlays) {
                ol.setAlpha(1);
            }
        }

        // Each blend overlay is reset to full alpha before one is pulsed, so an earlier pulse that
        // was cancelled cannot leave another overlay faded.
        if (adjustingId != -1) {
            for (Overlay ol : blenderOverlays) {
                ol.setAlpha(1);
            }
            maskAnim = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
            maskAnim.setDuration(300);
            maskAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    if (adjustingId >= 0 && adjustingId < blenderOverlays.length) {
                        blenderOverlays[adjustingId].setAlpha(value);
                        requestRender();
                    }
                }
            });
            maskAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (adjustingId >= 0 && adjustingId < blenderOverlays.length) {
                        blenderOverlays[adjustingId].setAlpha(1);
                    }
                }
            });

            maskAnim.start();


        } else {
            for (Overlay ol : blenderOverlays) {
                ol.setAlpha(1);
            }

        }

        // Alpha changes affect the photo images, so the framebuffers must be redrawn.
        resetPhotoRendered();
    }

    /**
     * Sentinel returned while a blend overlay is being adjusted; setPositionAndScale checks it by
     * identity to route the gesture to the blend point and blur.
     */
    private Overlay dummyOverlay = new DummyOverlay();

    @Override
    protected Overlay findDraggableObject(Overlay ol, MultiTouchController.PointInfo touchPoint) {

        // Only acts when the superclass found no object; a non-null overlay is returned unchanged.
        if (ol == null) {

            if (adjustingId != -1) {
                ol = dummyOverlay;
                // The -1 marks that the pinch baseline is not yet captured, and the blend point's
                // start position is saved so later drags add their offsets to it.
                tempScaleOff = -1;
                tempSX = blenderOverlays[adjustingId].getPtX();
                tempSY = blenderOverlays[adjustingId].getPtY();

            } else {

                findTouchArea(touchPoint);

                // A touch that lands on a blend area while nothing is being adjusted is turned
                // into a drag of photo 0 instead.
                if (adjustingId != -1) {
                    adjustingId = -1;
                    movingId = 0;
                }

                if (movingId >= 0 && movingId < overlays.size()) {
                    ol = overlays.get(movingId);
                }

            }

        }
        return ol;
    }


    private void findTouchArea(MultiTouchController.PointInfo touchPoint) {

        int pid;
        // getPhotoId takes coordinates normalised to 0..1 and returns 0 or 1 for the two sides of
        // a blend overlay, or 2 for its adjustable area. With more overlays, the last one is
        // tested first, and the earlier ones are tested with y flipped.
        if (blenderOverlays.length == 1) {
            pid = blenderOverlays[0].getPhotoId(touchPoint.getX() / surWidth, touchPoint.getY() / surHeight);
            if (pid == 2) {

                movingId = -1;
                adjustingId = 0;
            } else {
                movingId = pid;
                adjustingId = -1;
            }


        } else if (blenderOverlays.length == 2) {
            pid = blenderOverlays[1].getPhotoId(touchPoint.getX() / surWidth, touchPoint.getY() / surHeight);
            if (pid == 2) {
                movingId = -1;
                adjustingId = 1;
            } else if (pid == 0) {

                // Side 0 of the second blend overlay maps to the third photo.
                movingId = 2;
                adjustingId = -1;

            } else {
                int movId = blenderOverlays[0].getPhotoId(touchPoint.getX() / surWidth, 1f - touchPoint.getY() / surHeight);
                if (movId == 2) {

                    movingId = -1;
                    adjustingId = 0;

                } else {
                    movingId = movId;
                    adjustingId = -1;
                }
            }


        } else if (blenderOverlays.length == 3) {


            pid = blenderOverlays[2].getPhotoId(touchPoint.getX() / surWidth, touchPoint.getY() / surHeight);
            if (pid == 2) {

                movingId = -1;
                adjustingId = 2;

            } else if (pid == 0) {
                int movId = blenderOverlays[0].getPhotoId(touchPoint.getX() / surWidth, 1f - touchPoint.getY() / surHeight);
                if (movId == 2) {

                    movingId = -1;
                    adjustingId = 0;

                } else {
                    movingId = movId;
                    adjustingId = -1;
                }

            } else if (pid == 1) {
                int movId = blenderOverlays[1].getPhotoId(touchPoint.getX() / surWidth, 1f - touchPoint.getY() / surHeight);
                if (movId == 2) {

                    movingId = -1;
                    adjustingId = 1;

                } else {
                    // Side 1 of the last overlay leads to photos 2 and 3, so the result is offset
                    // by 2, e.g. movId 1 gives movingId 3.
                    movingId = 2 + movId;
                    adjustingId = -1;
                }


            }

        }


    }

    private float tempSX, tempSY;
    private float tempScaleOff;
    private float tempBlurV;

    @Override
    public boolean setPositionAndScale(Overlay ol, MultiTouchController.PositionAndScale newImgPosAndScale, MultiTouchController.PointInfo touchPoint) {
        if (ol == dummyOverlay) {
            // A pinch changes the blur relative to the scale at its first event, e.g. starting
            // blur 0.2 and scale going from 1.0 to 1.6 gives 0.2 + 0.6 / 3 = 0.4, clamped to
            // 0..0.5.
            if (touchPoint.getNumTouchPoints() == 2) {
                if (tempScaleOff == -1) {
                    tempScaleOff = newImgPosAndScale.getScale();
                    tempBlurV = blenderOverlays[adjustingId].getBlurV();

                }

                float bv = tempBlurV + (newImgPosAndScale.getScale() - tempScaleOff) / 3f;

                writeBlurToOverlay(bv);
            } else {
                // Drag offsets are normalised by the surface size and added to the start point,
                // e.g. tempSX 0.3 plus 250 px on a 1000 px surface gives 0.55.
                float px = tempSX + newImgPosAndScale.getXOff() / surWidth;
                float py;
                // Only the last blend overlay uses unflipped y, matching findTouchArea, which
                // tests the earlier overlays with 1 - y.
                if (adjustingId == blenderOverlays.length - 1) {
                    py = tempSY + newImgPosAndScale.getYOff() / surHeight;
                } else {
                    py = tempSY - newImgPosAndScale.getYOff() / surHeight;
                }
                writeXYToOverlay(px, py);
            }
            requestRender();
        } else {
            super.setPositionAndScale(ol, newImgPosAndScale, touchPoint);
        }
        return true;
    }


    public float getBlurV() {
        // With no blend overlay selected, the first overlay's blur is reported.
        if (adjustingId == -1) {
            return blenderOverlays[0].getBlurV();
        } else {
            return blenderOverlays[adjustingId].getBlurV();

        }
    }

    /**
     * Clamped to 0..0.5, the same range pinch gestures use, and written to every blend overlay.
     */
    public void setBlurV(float blurV) {
        if (blurV < 0) {
            blurV = 0;
        } else if (blurV > 0.5f) {
            blurV = 0.5f;
        }

        for (BlenderOverlay ol : blenderOverlays) {
            ol.setBlurV(blurV);
        }


    }

    /**
     * Clamped like setBlurV but only the selected blend overlay changes, so adjustingId must be a
     * valid index.
     */
    private void writeBlurToOverlay(float bv) {

        if (bv < 0) {
            bv = 0;
        } else if (bv > 0.5f) {
            bv = 0.5f;
        }


        blenderOverlays[adjustingId].setBlurV(bv);

    }


    /**
     * Each coordinate is clamped to 0..1 so the blend point stays inside the surface.
     */
    private void writeXYToOverlay(float x, float y) {

        if (x < 0) {
            x = 0;
        } else if (x > 1) {
            x = 1;
        }


        if (y < 0) {
            y = 0;
        } else if (y > 1) {
            y = 1;
        }

        blenderOverlays[adjustingId].setPtX(x);
        blenderOverlays[adjustingId].setPtY(y);

    }


}
