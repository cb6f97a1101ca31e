/*
 * Renders a picture-in-picture edit where a template cuts the surface into numbered parts and each
 * part shows one photo overlay. addOverlays creates the background and foreground photo overlays,
 * and onSurfaceCreated creates the template, stencil and frame overlays. setTemplate loads the
 * template's two textures, records the part count and bounds the foreground to the template pixels
 * whose blue channel is 2. drawFrame writes part numbers into the stencil buffer, draws overlay i
 * - 1 where the stencil holds i, then draws the template photo and frame on top. Most state
 * changes are queued with queueEvent and end with requestRender, and setBlurRadius and setTemplate
 * bracket their work with the listener's busy layer.
 */
package com.velsavex.corephoto.surface;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.effect.Effect;
import android.opengl.GLES20;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.controller.MultiTouchController;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.piptemplate.ITemplate;
import com.velsavex.corephoto.surface.overlay.FrameOverlay;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.StencilOverlay;
import com.velsavex.corephoto.surface.overlay.pip.BgPhotoOverlay;
import com.velsavex.corephoto.surface.overlay.pip.FgPhotoOverlay;
import com.velsavex.corephoto.surface.overlay.pip.TemplatePhotoOverlay;
import com.velsavex.corephoto.surface.overlay.pip.TemplateStencilOverlay;

public class PipEditorGLSV extends BaseEditorGLSV {
    private FgPhotoOverlay fgPhotoOverlay;
    private BgPhotoOverlay bgPhotoOverlay;
    private TemplatePhotoOverlay templatePhotoOverlay;
    private StencilOverlay stencilOverlay;
    private OpenGLOverlay frameOverlay;

    /**
     * Decoded stencil bitmap of the current template, kept so touches and the foreground bound can
     * read part numbers from its blue channel; each template load replaces it and recycles the
     * previous one.
     */
    private Bitmap templateBitmap;
    private ValueAnimator flashAnim;
    /**
     * Divisor for mapping coordinates onto the stencil bitmap; setTemplate sets it to 1,
     * findDraggableObject multiplies by it and computeFgViewPort divides by it.
     */
    private int inSampleSize;
    /**
     * Last template applied; setTemplate compares it by reference to decide whether the foreground
     * bound and background position are reset.
     */
    private IOperation curTemplate;
    /**
     * Number of template parts, read from the template; drawFrame loops 1..partCount, so no part
     * is drawn while it is still 0.
     */
    private int partCount;
    GestureDetector gestureDetector = new GestureDetector(getContext(), new SimpleGesture());

    /**
     * Reused rectangle that computeFgViewPort fills in surface pixels and hands to the foreground
     * overlay as its bound.
     */
    private RectF viewPort = new RectF();

    public PipEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first; when it reports the event handled, as a
        // double tap does, the base class's touch handling is skipped.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void commitEffect() {
        // Both photo overlays exist only after addOverlays received exactly two paths, so every
        // effect method does nothing before that.
        if (fgPhotoOverlay != null && bgPhotoOverlay != null) {
            fgPhotoOverlay.commit();
            bgPhotoOverlay.commit();
            requestRender();
        }
    }

    @Override
    public void cancelEffect() {
        if (fgPhotoOverlay != null && bgPhotoOverlay != null) {
            fgPhotoOverlay.cancel();
            bgPhotoOverlay.cancel();
            requestRender();
        }
    }

    @Override
    public void resetEdit() {
        if (fgPhotoOverlay != null && bgPhotoOverlay != null) {
            // Each overlay is unloaded before it is loaded again at the current surface size, and
            // the pair runs through queueEvent like the other texture work here.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    fgPhotoOverlay.unload();
                    fgPhotoOverlay.load((int) surWidth, (int) surHeight);

                    bgPhotoOverlay.unload();
                    bgPhotoOverlay.load((int) surWidth, (int) surHeight);
                    requestRender();
                }
            });
        }
    }

    @Override
    public void restoreEffect(Effect effect) {
        // Unlike applyEffect, this applies and commits at once on the caller's thread and requests
        // no render.
        if (fgPhotoOverlay != null && bgPhotoOverlay != null) {
            fgPhotoOverlay.applyEffect(effect);
            fgPhotoOverlay.commit();

            bgPhotoOverlay.applyEffect(effect);
            bgPhotoOverlay.commit();
        }
    }

    @Override
    public void applyEffect(final Effect effect) {
        if (fgPhotoOverlay != null && bgPhotoOverlay != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Exceptions from applying the effect are printed and swallowed, so a failing
                    // effect sends no render request and the queued event does not propagate the
                    // failure.
                    try {
                        fgPhotoOverlay.applyEffect(effect);
                        bgPhotoOverlay.applyEffect(effect);
                        requestRender();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public int getBlurRadius() {
        return bgPhotoOverlay.getRadius();
    }

    public void setBlurRadius(final int radius) {
        // The busy layer is shown before queueing and hidden only after the background has been
        // reloaded with the new radius.
        listener.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                bgPhotoOverlay.setRadius(radius);
                bgPhotoOverlay.load((int) surWidth, (int) surHeight);
                requestRender();
                listener.hideBusyLayer();
            }
        });

    }

    @Override
    public void addOverlays(String... paths) {
        // Only an array of exactly two paths is used: index 0 becomes the background and index 1
        // the foreground. The order matters because drawFrame draws overlays.get(i - 1) into part
        // i and findDraggableObject maps blue value b to overlays.get(b - 1), so with an otherwise
        // empty list part 1 is the background and part 2 the foreground.
        if (paths != null && paths.length == 2) {
            bgPhotoOverlay = new BgPhotoOverlay(paths[0], 0);
            overlays.add(bgPhotoOverlay);

            fgPhotoOverlay = new FgPhotoOverlay(paths[1], 0);
            overlays.add(fgPhotoOverlay);
        }
    }

    /**
     * Swaps the foreground image path, selects the foreground overlay and notifies the listener,
     * so a later double tap toggles its scale.
     */
    public void updateFgPhoto(final String fgPhotoPath) {
        if (fgPhotoOverlay != null) {
            fgPhotoOverlay.setImagePath(fgPhotoPath);
            selectedOverlay = fgPhotoOverlay;
            listener.onOverlaySelect(selectedOverlay);
        }
    }

    public void updateBgPhoto(final String bgPhotoPath) {
        if (bgPhotoOverlay != null) {
            bgPhotoOverlay.setImagePath(bgPhotoPath);
            selectedOverlay = bgPhotoOverlay;
            listener.onOverlaySelect(selectedOverlay);
        }
    }

    public void flashFgPhoto() {
        flashPhoto(fgPhotoOverlay);
    }

    public void flashBgPhoto() {
        flashPhoto(bgPhotoOverlay);
    }

    /**
     * Fades the overlay's alpha from 1.0 to 0.3 and back over 300 ms, rendering at each step. A
     * running flash is cancelled first, and because cancel also ends the animation, its end
     * listener resets that overlay's alpha to 1.0 before the new flash starts.
     */
    private void flashPhoto(final OpenGLOverlay overlay) {
        if (flashAnim != null && flashAnim.isRunning()) {
            flashAnim.cancel();
            flashAnim = null;
        }
        flashAnim = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
        flashAnim.setDuration(300);
        flashAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                overlay.setAlpha(value);
                requestRender();
            }
        });
        flashAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores full opacity when the animation ends or is cancelled, whatever value it
                // last set.
                overlay.setAlpha(1.0f);
            }
        });
        flashAnim.start();
    }

    /**
     * The operation is set inside a queued event, so fgPhotoOverlay must exist when that event
     * runs.
     */
    public void setFgOperation(final IOperation op) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                fgPhotoOverlay.setOperations(op);
            }
        });
    }

    public void setBgOperation(final IOperation op) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                bgPhotoOverlay.setOperations(op);
            }
        });
    }

    /**
     * frameOverlay is created in onSurfaceCreated, so this queued call depends on the surface
     * having been created.
     */
    public void setFrameOp(final IOperation op) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                frameOverlay.setOperations(op);
            }
        });

    }

    /**
     * Loads a template as a pair of textures: getTexturePaths()[0] is the image for the template
     * photo drawn over everything, and [1] is the asset bitmap whose blue channel numbers the
     * parts. The template must also be an ITemplate, because the part count is read through that
     * cast.
     */
    public void setTemplate(final IOperation template) {
        listener.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                inSampleSize = 1;
                if (surWidth > 1000)
                    inSampleSize = 1;

                // Nothing loads until onSurfaceCreated has created the template and stencil
                // overlays, but the busy layer is hidden in every case.
                if (template != null && templatePhotoOverlay != null && stencilOverlay != null) {
                    templatePhotoOverlay.setImagePath(template.getTexturePaths()[0]);
                    templatePhotoOverlay.unload();
                    templatePhotoOverlay.load((int) surWidth, (int) surHeight);

                    // The new bitmap is read before the old one is recycled, and afterwards both
                    // the stencil overlay and templateBitmap refer to it.
                    Bitmap bitmap = AppUtils.getInstance().readAssetBitmap(template.getTexturePaths()[1], inSampleSize, false);
                    if (templateBitmap != null)
                        templateBitmap.recycle();
                    templateBitmap = bitmap;

                    stencilOverlay.updateWH((int) surWidth, (int) surHeight);
                    stencilOverlay.updateBitmap(bitmap);
                    stencilOverlay.load((int) surWidth, (int) surHeight);
                    partCount = ((ITemplate) template).getPartCount();
                    // Reapplying the same template object keeps the background position and
                    // foreground bound. A different template recomputes the bound from the new
                    // bitmap and resets the background.
                    if (curTemplate != template) {
                        computeFgViewPort();
                        bgPhotoOverlay.resetPos();
                        curTemplate = template;
                    }

                    requestRender();
                }
                listener.hideBusyLayer();
            }
        });

    }

    protected void drawFrame() {
        // Clears colour to white, then clears the stencil to 0 so pixels outside every part match
        // no part number in the second pass.
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        // clear
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);

        // With colour and depth writes off, the first pass changes only the stencil buffer.
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);

        // For part i the stencil overlay is drawn with value i / 256 (part 2 gives 0.0078125).
        // GL_ALWAYS with GL_REPLACE writes i wherever it emits a fragment, so each part's area
        // ends up holding its number.
        for (int i = 1; i <= partCount; i++) {
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, i, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            stencilOverlay.setIValue(i * 1.0f / 256.0f);
            stencilOverlay.draw();
        }

        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);

        // Second pass: a pixel passes GL_EQUAL only where the stencil holds this part's number, so
        // overlay i - 1 is clipped to part i. Parts beyond the overlay list and overlays with no
        // image path stay white.
        for (int i = 1; i <= partCount; i++) {

            GLES20.glStencilFunc(GLES20.GL_EQUAL, i, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);

            if (i - 1 < overlays.size()) {
                OpenGLOverlay overlay = (OpenGLOverlay) overlays.get(i - 1);
                if (overlay.getImagePath() != null)
                    overlay.draw();
            }
        }

        // With the stencil test off, the template photo and then the frame draw over the whole
        // surface, on top of the clipped photos.
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);

        templatePhotoOverlay.draw();
        frameOverlay.draw();
    }

    /**
     * The template, stencil and frame overlays are built and initialised after the base setup each
     * time a surface is created, and drawFrame draws the template photo and frame unconditionally,
     * so it relies on this having run.
     */
    protected void onSurfaceCreated() {
        super.onSurfaceCreated();
        templatePhotoOverlay = new TemplatePhotoOverlay();
        templatePhotoOverlay.initOpenGL();

        stencilOverlay = new TemplateStencilOverlay();
        stencilOverlay.initOpenGL();

        frameOverlay = new FrameOverlay();
        frameOverlay.initOpenGL();
    }

    /**
     * With no overlay already picked, the touch is scaled onto the stencil bitmap and the part
     * number in its blue channel chooses the overlay. With surWidth 1080, surHeight 1440 and
     * inSampleSize 1, a touch at (540, 720) reads pixel (360, 360); a blue value of 2 gives index
     * 1, and 0 gives -1, which selects nothing.
     */
    protected Overlay findDraggableObject(Overlay ol, MultiTouchController.PointInfo touchPoint) {
        if (ol == null) {
            float x = touchPoint.getX();
            float y = touchPoint.getY();
            int ix = (int) (x * 720.0f / (surWidth * inSampleSize));
            int iy = (int) (y * 720.0f / (surHeight * inSampleSize));

            int index = templateBitmap.getPixel(ix, iy);
            index = (index & 0x000000ff) - 1;
            if (index >= 0 && index < overlays.size())
                ol = overlays.get(index);
        }
        return ol;
    }

    /**
     * A double tap toggles the foreground photo's scale only while the foreground is the selected
     * overlay, and the tap is reported as handled either way.
     */
    private class SimpleGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (selectedOverlay == fgPhotoOverlay) {
                fgPhotoOverlay.toggleScale(PipEditorGLSV.this);
            }
            return true;
        }
    }

    /**
     * Finds the bounding box of pixels whose blue channel is 2 by sampling every second coordinate
     * from 0 to 718 on both axes (360 steps of 2, divided by inSampleSize). Samples outside the
     * bitmap are skipped.
     */
    private void computeFgViewPort() {
        int left = -1;
        int right = -1;
        int top = -1;
        int bottom = -1;
        if (templateBitmap != null) {
            // First scan: a sampled column counts if any sampled pixel in it matches, and the
            // first and last such columns are kept in top and bottom.
            for (int i = 0; i < 360; i++) {
                boolean isB = false;
                int x = i * 2 / inSampleSize;
                for (int j = 0; j < 360; j++) {
                    int y = j * 2 / inSampleSize;
                    if (x < templateBitmap.getWidth() && y < templateBitmap.getHeight()) {
                        int index = templateBitmap.getPixel(x, y);
                        if ((index & 0x000000ff) == 2) {
                            isB = true;
                            break;
                        }
                    }
                }
                if (isB) {
                    if (top == -1)
                        top = x;
                    bottom = x;
                }
            }
            // Second scan repeats this over rows, keeping the first and last matching rows in left
            // and right.
            for (int j = 0; j < 360; j++) {
                int y = j * 2 / inSampleSize;
                boolean isB = false;
                for (int i = 0; i < 360; i++) {
                    int x = i * 2 / inSampleSize;

                    if (x < templateBitmap.getWidth() && y < templateBitmap.getHeight()) {
                        int index = templateBitmap.getPixel(x, y);
                        if ((index & 0x000000ff) == 2) {
                            isB = true;
                            break;
                        }
                    }
                }
                if (isB) {
                    if (left == -1)
                        left = y;
                    right = y;
                }
            }
        }
        // An empty or degenerate span on either axis falls back to the full 0..720 range, so a
        // template without part 2 bounds the foreground to the whole surface.
        if (left < 0 || right <= left || right > 720) {
            left = 0;
            right = 720;
        }
        if (top < 0 || bottom <= top || bottom > 720) {
            top = 0;
            bottom = 720;
        }
        // Columns end up in viewPort.left/right and rows in top/bottom. For example, columns
        // 180..538 with surWidth 1080 give left 270, right 807.
        viewPort.top = left * surHeight / 720.0f;
        viewPort.left = top * surWidth / 720.0f;
        viewPort.bottom = right * surHeight / 720.0f;
        viewPort.right = bottom * surWidth / 720.0f;
        L.d("CmGLSV", "left:" + viewPort.left + " top:" + viewPort.top + " right:" + viewPort.right + " bottom:" + viewPort.bottom);
        // This runs inside the queued setTemplate event after templateBitmap has been replaced, so
        // the bound reflects the new template.
        fgPhotoOverlay.updateBound(viewPort);
    }
}
