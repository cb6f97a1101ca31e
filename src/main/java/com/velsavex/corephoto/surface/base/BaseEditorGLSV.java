/*
 * Photo editor surface that keeps three overlay lists (filter overlays, text overlays and sticker
 * overlays), draws them each frame, and lets the user drag, scale and rotate them by touch. Touch
 * events go to a MultiTouchController, which calls back getDraggableObjectAtPoint to pick an
 * overlay, getPositionAndScale to read its transform and setPositionAndScale to write a new one.
 * Most GL work, such as initOpenGL, load and applying effects, is posted with queueEvent, while
 * list changes happen at once on the caller's thread. selectedOverlay is shared by hit testing,
 * the add and remove methods and the text and sticker draw passes, which outline it with
 * borderOverlay.
 */
package com.velsavex.corephoto.surface.base;

import android.content.Context;
import android.media.effect.Effect;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.controller.MultiTouchController;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.BorderOverlay;
import com.velsavex.corephoto.surface.overlay.ISelectable;
import com.velsavex.corephoto.surface.overlay.StickerOverlay;
import com.velsavex.corephoto.surface.overlay.TextOverlay;
import com.velsavex.corephoto.surface.overlay.base.EditorOverlay;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Support :
 * 1. multi-overlay render and position / scale / rotate
 */
public class BaseEditorGLSV extends BaseEditorAndCameraGLSV implements MultiTouchController.MultiTouchObjectCanvas<Overlay> {

    /**
     * Built with this view as its canvas, so the controller drives the selectObject,
     * getDraggableObjectAtPoint, getPositionAndScale and setPositionAndScale callbacks below.
     */
    private MultiTouchController<Overlay> multiTouchController = new MultiTouchController<>(this);

    /**
     * Bit flags tested with & against mUIMode; trackballClicked cycles mUIMode through 1, 2 and 0,
     * so both bits are never set by that cycle.
     */
    public static final int UI_MODE_ROTATE = 1;
    public static final int UI_MODE_ANISOTROPIC_SCALE = 2;
    protected int mUIMode = UI_MODE_ROTATE;
    /**
     * Filter overlays, drawn in list order by drawFrame, so a later entry covers an earlier one.
     */
    protected List<Overlay> overlays = new ArrayList<>();
    /**
     * Copy-on-write lists let the draw passes iterate a snapshot while add, remove and
     * bringOverlayToFront change the list.
     */
    protected List<Overlay> textOverlays = new CopyOnWriteArrayList<>();
    protected List<Overlay> stickerOverlays = new CopyOnWriteArrayList<>();
    /**
     * Screen size in pixels, used only for the first load of overlays in onSurfaceCreated; later
     * sizing uses the surface size.
     */
    protected int screenWidth;
    protected int screenHeight;

    private boolean enableOverlayRotate;
    protected Overlay selectedOverlay;
    protected Overlay borderOverlay;

    public BaseEditorGLSV(Context context, GLSVListener _listener) {
        super(context, _listener);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics
                displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        enableOverlayRotate = true;
        // Fall back to 512 when the display reports a zero size, so the first load never gets a
        // zero dimension.
        if (screenWidth == 0) {
            screenWidth = 512;
        }
        if (screenHeight == 0) {
            screenHeight = 512;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is handed to the controller, and its return value decides whether the event
        // counts as consumed.
        return multiTouchController.onTouchEvent(event);
    }

    /**
     * curOverlay must be an EditorOverlay or the cast throws; the commit runs on the caller's
     * thread, not through queueEvent.
     */
    public void commitEffect() {
        if (curOverlay != null) {
            ((EditorOverlay)curOverlay).commit();
            requestRender();
        }
    }

    public void cancelEffect() {
        L.d("CmGLSV", "cancelEffect() curOverlay:" + curOverlay);
        if (curOverlay != null) {
            ((EditorOverlay)curOverlay).cancel();
            requestRender();
        }
    }

    /**
     * Unload and reload on the queued thread, at the current surface size, so the overlay drops
     * its edits and starts again from a fresh load.
     */
    public void resetEdit() {
        if (curOverlay != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    curOverlay.unload();
                    curOverlay.load((int) surWidth, (int) surHeight);
                    requestRender();
                }
            });
        }
    }

    /**
     * Applies and commits at once on the caller's thread and asks for no render, unlike
     * applyEffect, which is queued and re-renders.
     */
    public void restoreEffect(Effect effect) {
        if (curOverlay != null) {
            ((EditorOverlay)curOverlay).applyEffect(effect);
            ((EditorOverlay)curOverlay).commit();
        }
    }

    /**
     * The effect runs inside the queued task, and any exception it throws is printed and swallowed
     * so it never reaches the code that runs the queue.
     */
    public void applyEffect(Effect effect) {

        if (curOverlay != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((EditorOverlay)curOverlay).applyEffect(effect);
                        requestRender();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * A null text adds nothing. The overlay joins the list at once, but its GL setup, load and
     * sizing happen later in the queued task.
     */
    public void addTextOverlay(String displayText, String fontPath) {
        if(displayText != null) {
            final OpenGLOverlay overlay = new TextOverlay(displayText, fontPath);
            overlay.setEnableRotate(enableOverlayRotate);
            textOverlays.add(overlay);
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    overlay.initOpenGL();
                    overlay.load((int) surWidth, (int) surHeight);
                    overlay.updateWH((int) surWidth, (int) surHeight);
                    requestRender();

                    // let new added text overlay selected
                    selectedOverlay = overlay;
                    listener.onOverlaySelect(selectedOverlay);
                    listener.onOverlayMove(selectedOverlay);
                }
            });
        }
    }

    /**
     * Clears the selection whether or not the removed overlay was the selected one, and tells the
     * listener nothing is selected.
     */
    public void removeTextOverlay(Overlay textOverlay) {
        textOverlays.remove(textOverlay);
        selectedOverlay = null;

        listener.onOverlaySelect(null);
        requestRender();
    }

    // ------------------------- Overlay --------------------------------------

    public void addStickersOverlay(String[] paths) {
        // Each path gets its own overlay and queued task. The tasks run in the order they were
        // posted, and only the one for the last index renders and selects, so with three paths the
        // third sticker ends up selected.
        if (paths != null) {
            for (int i = 0; i < paths.length; i++) {
                final OpenGLOverlay overlay = new StickerOverlay(paths[i], 0);
                overlay.setEnableRotate(enableOverlayRotate);
                stickerOverlays.add(overlay);
                final int index = i;
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        overlay.initOpenGL();
                        overlay.load((int) surWidth, (int) surHeight);
                        overlay.updateWH((int) surWidth, (int) surHeight);

                        if (index == paths.length - 1) {
                            requestRender();

                            // let new added sticker overlay selected
                            selectedOverlay = overlay;
                            listener.onOverlaySelect(selectedOverlay);
                            listener.onOverlayMove(selectedOverlay);
                        }
                    }
                });
            }
        }
    }

    public void removeStickerOverlay(Overlay selectedOverlay) {
        stickerOverlays.remove(selectedOverlay);
        this.selectedOverlay = null;

        listener.onOverlaySelect(null);
        requestRender();
    }

    public int getStickerCount() {
        return stickerOverlays.size();
    }

    /**
     * Each filter parameter becomes a new overlay at the end of the list. curOverlay is then set
     * to the first element of the whole list, which is an earlier overlay if the list was not
     * empty.
     */
    public void addOverlays(String... filterParams) {
        if (filterParams != null) {
            for (String filterParam : filterParams) {
                OpenGLOverlay overlay = new OpenGLOverlay(filterParam, 0, 0, 1);
                overlays.add(overlay);
            }
            curOverlay = (OpenGLOverlay) overlays.get(0);

        }
    }

    /**
     * Listeners hear about the removal and the cleared selection only when the list had entries,
     * but a render is requested in every case.
     */
    public void removeOverlay(Overlay overlay) {
        if(overlays != null && overlays.size() > 0) {
            overlays.remove(overlay);
            listener.onOverlayRemoved(overlay);
            selectedOverlay = null;
            listener.onOverlaySelect(null);
        }
        requestRender();
    }

    public void swapOverlays(int fIndex, int dIndex) {
        // Swapping changes draw order, since drawFrame paints in list order. Collections.swap
        // throws IndexOutOfBoundsException for an index outside the list.
        Collections.swap(overlays, fIndex, dIndex);
    }

    public void clearOverlays() {
        overlays.clear();
    }

    protected void updateOverlays() {
        for (Overlay overlay : overlays) {
            overlay.updateWH((int) surWidth, (int) surHeight);
        }
    }

    public void clearSelectedOverlay() {
        selectedOverlay = null;
    }

    /**
     * A background operation is applied on the queued thread, with the busy layer shown before it
     * is posted and hidden after it runs; without one, the plain color is set at once.
     */
    public void updateBackground(final IOperation bgOp, final int bgColor) {
        if (bgOp != null) {
            listener.showBusyLayer();
            queueEvent(new Runnable() {
                @Override
                public void run() {

                    surfaceBgOverlay.setOperations(new IOperation[]{bgOp});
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
    protected void drawFrame(){
        // Clear to opaque white, then paint the background and each filter overlay in list order
        // over it.
        GLES20.glClearColor(1f, 1f, 1f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, (int)surWidth, (int)surHeight);
        surfaceBgOverlay.draw();
        for (Overlay overlay : overlays) {
            overlay.draw();
        }
    }

    @Override
    protected void drawTexts() {
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        for (Overlay overlay : textOverlays) {
            if(overlay != null)
                overlay.draw();
        }
        // No border and no move callback while a capture is pending, so captured frames leave out
        // the selection outline; otherwise onOverlayMove fires on every frame while a text overlay
        // is selected.
        if (!requestToCapture && selectedOverlay != null && selectedOverlay instanceof TextOverlay){
            drawBorder();
            listener.onOverlayMove(selectedOverlay);
        }
    }

    @Override
    protected void drawStickers() {
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        for (Overlay overlay : stickerOverlays) {
            if(overlay != null)
                overlay.draw();
        }

        // Same rule as for text, but only when the selection is a sticker, so each draw pass
        // outlines only its own kind.
        if (!requestToCapture && selectedOverlay != null && selectedOverlay instanceof StickerOverlay){
            drawBorder();
            listener.onOverlayMove(selectedOverlay);
        }
    }

    private void drawBorder() {
        // Copies the selected overlay's centre, scale, angle, ratios and image size onto the
        // border so the outline matches its current transform.
        if (borderOverlay != null && selectedOverlay != null) {
            borderOverlay.setDisplayHeight(surHeight);
            borderOverlay.setDisplayWidth(surWidth);
            borderOverlay.setCenterX(selectedOverlay.getCenterX());
            borderOverlay.setCenterY(selectedOverlay.getCenterY());
            borderOverlay.setScaleX(selectedOverlay.getScaleX());
            borderOverlay.setScaleY(selectedOverlay.getScaleY());
            borderOverlay.setAngle(selectedOverlay.getAngle());
            borderOverlay.setWidthRatio(selectedOverlay.getWidthRatio());
            borderOverlay.setHeightRatio(selectedOverlay.getHeightRatio());
            borderOverlay.setImageWidth(selectedOverlay.getImageWidth());
            borderOverlay.setImageHeight(selectedOverlay.getImageHeight());
            ((BorderOverlay) borderOverlay).setBorderThickness(selectedBorderWidth);
            borderOverlay.draw();
        }
    }

    @Override
    protected void onSurfaceCreated() {
        super.onSurfaceCreated();
        // A new border overlay is created for each new surface, and every existing overlay is
        // GL-initialised before any of them is loaded.
        borderOverlay = new BorderOverlay();
        ((OpenGLOverlay)borderOverlay).initOpenGL();
        listener.onSurfaceCreated();
        for (Overlay overlay : overlays) {
            ((OpenGLOverlay)overlay).initOpenGL();
        }

        for (Overlay overlay : textOverlays) {
            ((OpenGLOverlay)overlay).initOpenGL();
        }

        for (Overlay overlay : stickerOverlays) {
            ((OpenGLOverlay)overlay).initOpenGL();
        }
        // Loads use the screen size; the later surface-changed pass resizes every overlay to the
        // real surface size.
        for (Overlay overlay : overlays) {
            overlay.load(screenWidth, screenHeight);
        }
        for (Overlay overlay : textOverlays) {
            overlay.load(screenWidth, screenHeight);
        }
        for (Overlay overlay : stickerOverlays) {
            overlay.load(screenWidth, screenHeight);
        }
    }

    @Override
    public void onSurfaceChanged() {
        // updateOverlays resizes the filter list; text and sticker overlays are resized here in
        // the same way.
        updateOverlays();

        for (Overlay overlay : textOverlays) {
            overlay.updateWH((int) surWidth, (int) surHeight);
        }

        for (Overlay overlay : stickerOverlays) {
            overlay.updateWH((int) surWidth, (int) surHeight);
        }
    }

    public void trackballClicked() {
        // Example: 1 gives 2, 2 gives 0 and 0 gives 1, which means rotate, then anisotropic scale,
        // then uniform scale without rotation.
        mUIMode = (mUIMode + 1) % 3;
        requestRender();
    }

    /**
     * The flag applies to existing text and sticker overlays and to those added later, but not to
     * filter overlays.
     */
    public void setEnableOverlayRotate(boolean enableOverlayRotate) {
        this.enableOverlayRotate = enableOverlayRotate;

        for (Overlay overlay : stickerOverlays) {
            overlay.setEnableRotate(enableOverlayRotate);
        }
        for (Overlay overlay : textOverlays) {
            overlay.setEnableRotate(enableOverlayRotate);
        }
    }

    @Override
    public void selectObject(Overlay img, MultiTouchController.PointInfo touchPoint) {
    }

    @Override
    public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
        // Text overlays are tested first, then stickers, then filter overlays, so text wins when
        // several overlap. A hit text or sticker is moved to the end of its list so it draws on
        // top and is hit first next time.
        Overlay ol = findDraggableObject(textOverlays, touchPoint);

        if (textOverlays.size() > 1 && ol != null) {
            bringOverlayToFront(textOverlays, ol);
        }


        if (ol == null) {
            ol = findDraggableObject(stickerOverlays, touchPoint);
            if (stickerOverlays.size() > 1 && ol != null) {
                bringOverlayToFront(stickerOverlays, ol);
            }
        }
        ol = findDraggableObject(ol, touchPoint);

        // A miss gives null, which clears any selection. Listeners and a render follow when the
        // choice changes, and always for an ISelectable so tapping it again still reports it.
        if (ol != selectedOverlay || ol instanceof ISelectable) {
            selectedOverlay = ol;
            listener.onOverlaySelect(selectedOverlay);
            requestRender();
        }
        return ol;
    }

    /**
     * Shifts every entry after the hit one left and puts it last; for example, [A, B, C, D] with B
     * becomes [A, C, D, B]. An overlay not in the list, or already last, leaves the list as it is.
     */
    protected void bringOverlayToFront(List<Overlay> overlays, Overlay ol) {
        if (overlays.size() > 1 && ol != null) {
            int pos = overlays.indexOf(ol);
            if (pos != -1 && pos != overlays.size() - 1) {
                for (int i = pos; i < overlays.size() - 1; i++) {
                    overlays.set(i, overlays.get(i + 1));
                }
                overlays.set(overlays.size() - 1, ol);
            }
        }
    }

    protected Overlay findDraggableObject(Overlay ol, MultiTouchController.PointInfo touchPoint) {
        // Falls back to the filter overlays only when neither text nor stickers were hit.
        return (ol == null) ? findDraggableObject(this.overlays, touchPoint) : ol;
    }

    protected Overlay findDraggableObject(List<Overlay> overlays, MultiTouchController.PointInfo touchPoint) {
        Overlay ol = null;
        if (overlays != null) {
            // Scans from the end, the overlay drawn last and on top, and returns the first hit.
            for (int i = overlays.size() - 1; i >= 0; i--) {
                Overlay img = overlays.get(i);
                // Hit test
                float x = touchPoint.getX() - (surWidth / 2f);
                float y = touchPoint.getY() - (surHeight / 2f);
                boolean hit = img.containsPoint(x, y);
                if (hit) {
                    ol = img;
                    return ol;
                }
            }
        }
        return ol;
    }

    /**
     * Get the current position and scale
     */
    @Override
    public void getPositionAndScale(Overlay img, MultiTouchController.PositionAndScale objPosAndScaleOut) {
        // Uniform scale is reported when the anisotropic bit is clear, using the mean of the two
        // scales, so scaleX 1.0 and scaleY 2.0 give 1.5; rotation is reported only when the rotate
        // bit is set.
        objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(), (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (img.getScaleX() + img.getScaleY()) / 2f,
                (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, img.getScaleX(), img.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0, img.getAngle());
    }

    /**
     * Set the position and scale of the dragged/stretched image
     */
    @Override
    public boolean setPositionAndScale(Overlay overlay, MultiTouchController.PositionAndScale newImgPosAndScale,
                                       MultiTouchController.PointInfo touchPoint) {

        // The overlay applies the new transform using the UI mode and the number of touch points;
        // a render is requested only when it reports a change, and that same result goes back to
        // the controller.
        boolean updated = overlay.setPos(newImgPosAndScale, mUIMode, touchPoint.getNumTouchPoints());
        if (updated) {
            requestRender();
            return true;
        } else {
            return false;
        }
    }


}
