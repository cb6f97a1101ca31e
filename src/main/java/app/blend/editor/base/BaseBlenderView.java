/*
 * Shared engine for the blend editors. Each of layerCount images is drawn into its own offscreen
 * framebuffer, and layerCount − 1 MultiSampleBlurFilter stages combine those textures. Subclasses
 * wire the stage inputs and draw the last stage to the screen through drawCascades. A touch either
 * drags an image (movingId indexes overlays) or, once setAdjustingId has chosen a stage, moves
 * that stage's point with one finger or changes its blur with two (adjustingId indexes layers).
 * The setters keep the other id at -1. Drawing uses the framebuffers and textures that
 * onMySurfaceChanged creates.
 */
package app.blend.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.effect.Effect;
import android.opengl.GLES20;

import app.gl.base.Listener;
import app.gl.effect.StaticFilter;
import app.gl.effect.layer.OverlayLayout;
import com.velsavex.corephoto.surface.util.OpenGLUtils;
import app.gl.op.Texture;
import app.gl.render.BaseEditorGLSV;
import app.gl.render.PixelBuffer;
import app.gl.touch.TouchInput;
import com.velsavex.corephoto.log.L;
import gl.filter.blur.FlipBlurFilter;
import gl.filter.blur.MultiSampleBlurFilter;

import java.nio.IntBuffer;

public abstract class BaseBlenderView extends BaseEditorGLSV {
    /**
     * findTarget returns this target while a stage is being adjusted. onOverlayTouched recognizes
     * it by identity and edits the stage instead of an image.
     */
    private OverlayLayout blankLayer = new StaticFilter();

    /**
     * Index into overlays of the image being dragged, or -1. drawLayerToFbo redraws this image
     * every frame, and animateAdjusting pulses it.
     */
    protected int movingId;
    /**
     * Index into layers of the stage being adjusted, or -1 when there is none.
     */
    protected int adjustingId;

    protected int layerCount;
    /**
     * One flag per image. True means the image's framebuffer already holds a current render.
     */
    private boolean[] layerRendered;

    /**
     * Holds textureIds.length framebuffer ids. The first layerCount hold the images, and the rest
     * serve the subclasses' intermediate stages.
     */
    protected IntBuffer framebuffers;
    protected int canvasWidth, canvasHeight;

    /**
     * Each entry is the color texture attached to the framebuffer at the same index.
     */
    protected int[] textureIds;
    protected MultiSampleBlurFilter[] layers;

    protected int cascadeCount;

    private float startOffsetX, startOffsetY;
    /**
     * touchStartY stays -1 until the first two-finger event of a gesture records action.getX() as
     * the blur baseline.
     */
    private float touchStartY, startBlurValue;

    protected int vPadding;
    protected int hPadding;

    public BaseBlenderView(Context context, Listener listener, int layers, StringBuilder builder) {
        super(context, listener, builder);
        layerCount = layers;
        movingId = 0;
        adjustingId = -1;
        layerRendered = new boolean[layers];

        // There are two textures per stage: 2 images give 2, 3 give 4 and 4 give 6. layers has one
        // entry fewer than there are images.
        textureIds = new int[2 * (layers - 1)];
        this.layers = new MultiSampleBlurFilter[layers - 1];

        cascadeCount = 1;
        vPadding = 0;
        hPadding = 0;
    }


    private ValueAnimator animator;

    @Override
    protected void drawOverlays() {
        // Image passes render at canvas size, which can be larger than the surface.
        GLES20.glViewport(0, 0, canvasWidth, canvasHeight);

        for (int i = 0; i < layerCount; i++) {
            drawLayerToFbo(overlays.get(i), framebuffers.get(i), i);
        }
    }

    private void drawLayerToFbo(OverlayLayout layer, int fboId, int i) {
        L.d("CmGLSV", "drawOnFBO: fboId:" + fboId + " i:" + i
                + " render:" + layerRendered[i] + " movingId:" + movingId);

        // Only the dragged image, or one not yet rendered, is redrawn; the others keep their last
        // framebuffer contents. The whole pass is skipped when PixelBuffer.isRenderThread() is
        // true.
        if (!PixelBuffer.isRenderThread() && (movingId == i || !layerRendered[i])) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
            int dominantColor = ((FlipBlurFilter) layer).getDominantColor();

            // The background is the image's dominant RGB color. For example, 0xFF8040 gives
            // 255/256, 128/256 = 0.5 and 64/256 = 0.25.
            GLES20.glClearColor((dominantColor >> 16 & 0xff) / 256.0f,
                    (dominantColor >> 8 & 0xff) / 256.0f,
                    (dominantColor & 0xff) / 256.0f, 1);

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            layer.draw();
            layerRendered[i] = true;
        }
    }

    /**
     * Hit-tests stages from the top down, using coordinates normalized to 0–1. A result of 2
     * selects that stage for adjusting, while 0 or 1 names one of its two inputs. Lower stages are
     * tested with y mirrored. With three stages, input 0 of the top stage leads to layers[0]
     * (images 0–1) and input 1 to layers[1] (images 2–3, hence id + 2). Any other top result
     * leaves both ids unchanged.
     */
    private void findTouchedLayer(TouchInput.TouchPoint point) {
        if (layers.length == 1) {
            int id = layers[0].hitTestOperation(point.getX() / surfaceWidth, point.getY() / surfaceHeight);
            if (id == 2) {
                movingId = -1;
                adjustingId = 0;
            } else {
                movingId = id;
                adjustingId = -1;
            }
        } else if (layers.length == 2) {
            int id = layers[1].hitTestOperation(point.getX() / surfaceWidth, point.getY() / surfaceHeight);
            if (id == 2) {
                movingId = -1;
                adjustingId = 1;
            } else if (id == 0) {
                // With two stages, input 0 of the top stage is image 2 directly.
                movingId = 2;
                adjustingId = -1;
            } else {
                id = layers[0].hitTestOperation(point.getX() / surfaceWidth, 1 - point.getY() / surfaceHeight);
                if (id == 2) {
                    movingId = -1;
                    adjustingId = 0;
                } else {
                    movingId = id;
                    adjustingId = -1;
                }
            }
        } else if (layers.length == 3) {
            int id = layers[2].hitTestOperation(point.getX() / surfaceWidth, point.getY() / surfaceHeight);
            if (id == 2) {
                movingId = -1;
                adjustingId = 2;
            } else if (id == 0) {
                id = layers[0].hitTestOperation(point.getX() / surfaceWidth, 1 - point.getY() / surfaceHeight);
                if (id == 2) {
                    movingId = -1;
                    adjustingId = 0;
                } else {
                    movingId = id;
                    adjustingId = -1;
                }
            } else if (id == 1) {
                id = layers[1].hitTestOperation(point.getX() / surfaceWidth, 1 - point.getY() / surfaceHeight);
                if (id == 2) {
                    movingId = -1;
                    adjustingId = 1;
                } else {
                    movingId = id + 2;
                    adjustingId = -1;
                }
            }
        }
    }

    /**
     * The blur is kept within 0 to 0.5, the same range setBlurV uses.
     */
    private void adjustBlur(float value) {
        if (value < 0) {
            value = 0;
        } else if (value > 0.5f) {
            value = 0.5f;
        }
        layers[adjustingId].setBlurValue(value);
    }

    /**
     * The stage point is clamped to the unit square.
     */
    private void moveAdjustingLayer(float x, float y) {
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
        layers[adjustingId].setPointX(x);
        layers[adjustingId].setPointY(y);
    }


    @Override
    public void applyEffect(Effect effect) {
        // Runs on the GL event queue. If an image throws, the error is printed, and the remaining
        // images are not processed and the flags are not cleared.
        queueEvent(() -> {
            try {
                for (OverlayLayout overlay : overlays) {
                    ((FlipBlurFilter) overlay).applyEffect(effect);
                }
                clearRenderedFlags();
                requestRender();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void cancelEffect2() {
        // Drops the pending effect on each image and forces every image to redraw.
        for (OverlayLayout overlay : overlays) {
            ((FlipBlurFilter)overlay).resetSwap();
        }
        clearRenderedFlags();
        requestRender();
    }

    @Override
    public void finishEffect() {
        // Keeps the effect by swapping each image's textures, then redraws them all.
        for (OverlayLayout overlay : overlays) {
            ((FlipBlurFilter)overlay).swapTextures();
        }
        clearRenderedFlags();
        requestRender();
    }


    @Override
    protected OverlayLayout findTarget(OverlayLayout target, TouchInput.TouchPoint point) {
        // A target is chosen only when none is given. In adjust mode no hit test is done: the
        // stage point is saved and blankLayer is returned.
        if (target == null) {
            if (adjustingId != -1) {
                touchStartY = -1;
                startOffsetX = layers[adjustingId].getPointX();
                startOffsetY = layers[adjustingId].getPointY();
                target = blankLayer;
            } else {
                findTouchedLayer(point);
                // A touch outside adjust mode that lands on a stage handle does not start
                // adjusting; it falls back to dragging image 0. Adjusting starts only through
                // setAdjustingId or setAdjustingIdOnly.
                if (adjustingId != -1) {
                    adjustingId = -1;
                    movingId = 0;
                }

                // Out-of-range ids, including -1, leave the target null.
                if (movingId < 0 || movingId >= overlays.size()) {
                } else {
                    target = overlays.get(movingId);
                }
            }
        }
        return target;
    }

    @Override
    public void updateEffect(Effect effect) {
        // Applies and keeps the effect at once, on the calling thread, without clearing the
        // rendered flags or requesting a render.
        for (OverlayLayout overlay : overlays) {
            ((FlipBlurFilter)overlay).applyEffect(effect);
            ((FlipBlurFilter)overlay).swapTextures();
        }
    }

    /**
     * Subclasses assign the textures for each stage; here the method does nothing.
     */
    @Override
    public void setOperation(Texture... texture) {
    }

    /**
     * Always reports the touch as handled.
     */
    @Override
    public boolean onOverlayTouched(OverlayLayout overlay, TouchInput.TouchAction action, TouchInput.TouchPoint point) {
        if (overlay == blankLayer) {
            if (point.getPointerCount() == 2) {
                if (touchStartY == -1) {
                    touchStartY = action.getX();
                    startBlurValue = layers[adjustingId].getBlurSize();
                }
                // Horizontal movement divided by 3 is added to the blur. For example, a start of
                // 0.2 and a change of 0.6 give 0.4, which is then clamped to 0–0.5.
                adjustBlur(startBlurValue + (action.getX() - touchStartY) / 3);
            } else {
                // Deltas are normalized by the surface size. y is added for the top stage and
                // subtracted for lower stages, matching the mirrored y used when hit-testing them.
                moveAdjustingLayer(startOffsetX + action.getDeltaX() / surfaceWidth,
                        adjustingId == layers.length - 1 ?
                                startOffsetY + action.getDeltaY() / surfaceHeight :
                                startOffsetY - action.getDeltaY() / surfaceHeight);
            }
            requestRender();

        } else {
            super.onOverlayTouched(overlay, action, point);
        }
        return true;
    }

    public float getBlurV() {
        // Falls back to the first stage when none is being adjusted.
        return adjustingId == -1 ? layers[0].getBlurSize() : layers[adjustingId].getBlurSize();
    }

    public int getCascadeCount() {
        return cascadeCount;
    }

    public int getMovingId() {
        return movingId;
    }

    @Override
    public void onMySurfaceChanged(boolean effectChanged) {
        logBuilder.append(" BaseBlenderGLSV.onMySurfaceChanged()");
        L.d("CmGLSV", " BaseBlenderGLSV.onMySurfaceChanged()");

        super.onMySurfaceChanged(effectChanged);
        // Old framebuffers are deleted and new ones are generated into the same buffer, which is
        // allocated only once.
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(textureIds.length, framebuffers);
        } else {
            framebuffers = IntBuffer.allocate(textureIds.length);
        }
        GLES20.glGenFramebuffers(textureIds.length, framebuffers);

        // Canvas scale drops as the image count grows: 2 images use 2.0, 3 use 1.5, 4 use 1.0 and
        // any other count uses 2.0. For example, 1080×1920 with 3 images gives 1620×2880.
        float scale = 2.0f;
        if (layerCount == 3) {
            scale = 1.5f;
        } else if (layerCount == 4) {
            scale = 1.0f;
        }
        canvasWidth = (int) (surfaceWidth * scale);
        canvasHeight = (int) (surfaceHeight * scale);

        for (int id : textureIds) {
            OpenGLUtils.deleteTexture2(id);
        }
        // Each new texture is attached to the framebuffer at the same index.
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = OpenGLUtils.createFBOTexture(canvasWidth, canvasHeight,
                    framebuffers.get(i));
        }

        // The new textures hold no image yet, so every image must be redrawn.
        clearRenderedFlags();
    }

    @Override
    protected void onMySurfaceCreated() {
        logBuilder.append(" BaseBlenderGLSV.onMySurfaceCreated()");
        L.d("CmGLSV", " BaseBlenderGLSV.onMySurfaceCreated()");

        // Stages are created only once and then reused, but their programs are rebuilt on every
        // surface creation.
        for (int i = 0; i < layers.length; i++) {
            if (layers[i] == null) {
                layers[i] = new MultiSampleBlurFilter(null,-1, -1 , -1);
            }
            layers[i].rebuildProgram();
        }
        super.onMySurfaceCreated();
    }

    protected void drawCascades(OverlayLayout layer) {
        // Framebuffer 0 is the window, so the stage is drawn to the screen. Copy i is inset by i
        // paddings per side, using the padding from setCascadeCount.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        int width, height;
        for (int i = 0; i < cascadeCount; i++) {
            width = (int) surfaceWidth - hPadding * i * 2;
            height = (int) surfaceHeight  - vPadding * i * 2;

            if (width > 0 && height > 0) {
                GLES20.glViewport(hPadding * i, vPadding * i,width, height);
                layer.draw();
            }
        }
    }

    public OverlayLayout getLayer(int id) {
        return overlays.get(id);
    }

    protected void resetOverlays() {
        for (OverlayLayout overlay : overlays) {
            overlay.resetTransform();
        }
    }

    /**
     * Enters adjust mode for a stage, pulses that stage and redraws.
     */
    public void setAdjustingId(int adjustingId) {
        this.movingId = -1;
        this.adjustingId = adjustingId;

        animateAdjusting();
        requestRender();
    }

    /**
     * Makes the same mode switch without animation or a render request.
     */
    public void setAdjustingIdOnly(int adjustingId) {
        this.movingId = -1;
        this.adjustingId = adjustingId;
    }

    /**
     * The value is clamped to 0–0.5 and applied to every stage.
     */
    public void setBlurV(float value) {
        if (value < 0) {
            value = 0;
        } else if (value > 0.5f) {
            value = 0.5f;
        }
        for (MultiSampleBlurFilter layer : layers) {
            layer.setBlurValue(value);
        }
    }

    @Override
    public void setEnableOverlayRotate(boolean enable) {
        enableRotate = enable;
        // Only text and sticker overlays take the rotate setting; the blended images are left as
        // they are.
        for (OverlayLayout layer : textAndStickerOverlays) {
            layer.setRotatable(enable);
        }
    }

    public void setMovingId(int movingId) {
        this.adjustingId = -1;
        this.movingId = movingId;

        requestRender();
    }

    public void clearRenderedFlags() {
        for (int i = 0; i < layerRendered.length; i++) {
            layerRendered[i] = false;
        }
    }

    public void animateAdjusting() {
        // A running pulse is cancelled before a new one starts.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }

        if (movingId != -1) {
            // Alpha goes 1 → 0.3 → 1 over 300 ms. The id is range-checked on every frame because
            // it can change while the animation runs.
            animator = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
            animator.setDuration(300);
            animator.addUpdateListener(animation -> {
                Float value = (Float) animation.getAnimatedValue();

                if (movingId >= 0 && movingId < overlays.size()) {
                    overlays.get(movingId).setAlpha(value);
                    requestRender();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (movingId >= 0 && movingId < overlays.size()) {
                        overlays.get(movingId).setAlpha(1.0f);
                    }
                }
            });
            animator.start();
        } else {
            for (OverlayLayout overlay : overlays) {
                overlay.setAlpha(1.0f);
            }
        }

        // All stages are set back to opaque before the selected stage pulses.
        if (adjustingId != -1) {
            for (MultiSampleBlurFilter layer : layers) {
                layer.setAlpha(1.0f);
            }

            animator = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
            animator.setDuration(300);
            animator.addUpdateListener(animation -> {
                Float value = (Float) animation.getAnimatedValue();
                if (adjustingId >= 0 && adjustingId < layers.length) {
                    layers[adjustingId].setAlpha(value);
                    requestRender();
                }

            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (adjustingId >= 0 && adjustingId < layers.length) {
                        layers[adjustingId].setAlpha(1.0f);
                    }
                }
            });
            animator.start();
        } else {
            for (MultiSampleBlurFilter layer : layers) {
                layer.setAlpha(1.0f);
            }
        }

        // Only the dragged image redraws every frame, so alpha changes to other images need the
        // cached renders cleared.
        clearRenderedFlags();
    }

    public void resetLayers() {
        clearRenderedFlags();
        resetOverlays();
        requestRender();
    }

    /**
     * Up to four copies step by 10% of the surface size, while more copies share 40%; for example,
     * 8 copies give 5% steps. The padding uses the surface size at the time of the call.
     */
    public synchronized void setCascadeCount(int count) {
        cascadeCount = count;
        float v = 0.1f;
        if (count > 4) {
            v = 0.4f / count;
        }
        vPadding = (int) (surfaceHeight * v);
        hPadding = (int) (surfaceWidth * v);
    }
}
