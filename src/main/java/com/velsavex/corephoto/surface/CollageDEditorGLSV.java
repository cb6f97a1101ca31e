/*
 * Edits a grid collage on an OpenGL surface: an AbstractDGrid layout gives a normalized rectangle
 * for each cell, and each cell shows the PartDOverlay at the same list index. drawFrame draws the
 * shared background, then for each cell narrows the GL viewport to that cell and draws a colour
 * fill, the photo and a mask with a corner radius, and finishes with a border around the selected
 * cell. getDraggableObjectAtPoint resolves a touch to a text, a sticker, the layout itself or a
 * cell. The gesture listener turns a second tap on the selected cell into a deselect and a double
 * tap into a scale toggle. curIndex, orgCurIndex and shouldDeselect carry the selection between
 * touch callbacks and the image-replacement methods.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.base.BaseCollageGLSV;
import com.velsavex.corephoto.surface.controller.MultiTouchController;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.dgrid.AbstractDGrid;
import com.velsavex.corephoto.surface.overlay.BgOverlay;
import com.velsavex.corephoto.surface.overlay.BorderOverlay;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.BaseCollageOverlay;
import com.velsavex.corephoto.surface.overlay.collage.MaskOverlay;
import com.velsavex.corephoto.surface.overlay.collage.PartDOverlay;

import java.util.Collections;

public class CollageDEditorGLSV extends BaseCollageGLSV {

    /**
     * Fill drawn under each cell's photo, recoloured for each cell with that overlay's background
     * colour.
     */
    protected BgOverlay photoBgOverlay;
    /**
     * Index of the selected cell in both overlays and the layout, or -1 when no cell is selected;
     * drawFrame outlines this cell.
     */
    protected int curIndex;
    protected AbstractDGrid curLayout;
    /**
     * Drawn over every cell after its photo; drawFrame resets its aspect, rectangle and radius for
     * each cell.
     */
    protected MaskOverlay maskOverlay;
    /**
     * Consulted before the base touch handling in onTouchEvent, with SimpleGesture receiving its
     * callbacks.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new SimpleGesture());
    /**
     * Set when a touch lands on the cell that is already selected, so the following confirmed
     * single tap on that cell deselects it.
     */
    private boolean shouldDeselect;
    /**
     * The last cell touched, or the cell that was selected before clearSelectedOverlay; the
     * image-path methods use it to reselect that cell. It starts at 0.
     */
    private int orgCurIndex;

    public CollageDEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        // No corner rounding by default, and no cell is selected until a touch picks one.
        borderRadius = 0;
        curIndex = -1;
    }

    @Override
    public void addOverlays(String... filenames) {
        if (filenames == null) {
            return;
        }

        // One cell overlay is added per file in order, so with an empty list file i fills cell i;
        // curOverlay is set to the first overlay in the list.
        for (String filename : filenames) {
            OpenGLOverlay ol = new PartDOverlay(getContext(), filename, 0);
            overlays.add(ol);
            curOverlay = (OpenGLOverlay) overlays.get(0);
        }
    }

    public void updateOverlays() {
        // Resizes the layout to the surface, then gives each cell overlay its cell's pixel size,
        // with rect.right and rect.bottom used as width and height fractions: on a 1000x800
        // surface, right 0.5 and bottom 0.25 give 500x200. Nothing is resized when the overlay
        // count differs from the layout's part count.
        if (curLayout != null) {
            curLayout.updateWH(surWidth, surHeight);
            if (overlays != null && overlays.size() == curLayout.getPartCount()) {
                for (int i = 0; i < curLayout.getPartCount(); i++) {
                    RectF rect = curLayout.getViewPort(i);
                    Overlay ol = overlays.get(i);
                    ol.updateWH((int) (surWidth * rect.right), (int) (surHeight * rect.bottom));
                }
            }
        }
    }

    public int getNumOfEmptyOverlays() {
        // An overlay counts as empty when it has no image path.
        int ret = 0;
        for (Overlay overlay : overlays) {
            if (overlay.getImagePath() == null) {
                ret++;
            }
        }
        return ret;
    }

    public void fillEmptyOverlays(String[] photoPaths) {
        int index = 0;
        // Paths go, in list order, only to empty overlays, and any extra paths are ignored. With
        // existing paths a, null, null and photoPaths [x], only the second overlay takes x and the
        // third stays empty.
        for (Overlay overlay : overlays) {
            if (overlay.getImagePath() == null && index < photoPaths.length) {
                overlay.setImagePath(photoPaths[index]);
                ((PartDOverlay) overlay).setOrgImagePath(photoPaths[index]);
                index++;
            }
        }

        // Announces the selected cell again so listeners see its new image.
        if (curIndex != -1) {
            Overlay ol = overlays.get(curIndex);
            listener.onOverlaySelect(ol);
        }
    }

    public void updateImageOrgPath(String newImagePath) {
        // Uses orgCurIndex rather than curIndex, so a cell can still be updated after its
        // selection was cleared, and makes it the selection again. Sets both the original and the
        // current path and leaves the position as it is.
        if (orgCurIndex >= 0 && orgCurIndex < overlays.size()) {
            curIndex = orgCurIndex;
            selectedOverlay = overlays.get(orgCurIndex);
            if (selectedOverlay != null) {
                ((PartDOverlay) selectedOverlay).setOrgImagePath(newImagePath);
                selectedOverlay.setImagePath(newImagePath);
                listener.onOverlaySelect(selectedOverlay);
            }
        }
    }

    public void updateImagePath(String newImagePath) {
        // Unlike updateImageOrgPath, this keeps the original path, resets the centre to 0,0 and
        // sets the scale to 1.
        if (orgCurIndex >= 0 && orgCurIndex < overlays.size()) {
            curIndex = orgCurIndex;
            selectedOverlay = overlays.get(orgCurIndex);
            if (selectedOverlay != null) {
                selectedOverlay.setImagePath(newImagePath);
                selectedOverlay.setCenterX(0);
                selectedOverlay.setCenterY(0);
                selectedOverlay.setScaleX(1);
                selectedOverlay.setScaleY(1);

                listener.onOverlaySelect(selectedOverlay);
            }
        }
    }

    @Override
    public void swapOverlays(int fromPosition, int toPosition) {
        // Swapping list entries moves the images between cells. The selection follows the moved
        // overlay to toPosition, and updateLayout then sizes each overlay to its new cell.
        Collections.swap(overlays, fromPosition, toPosition);
        selectedOverlay = overlays.get(toPosition);
        updateLayout();
    }

    private void updateLayout() {
        if (curLayout != null) {
            // Uses the same size rule and count check as updateOverlays, but each cell is laid out
            // first with updateLayout and the layout is resized afterwards.
            if (overlays != null && overlays.size() == curLayout.getPartCount()) {
                for (int i = 0; i < curLayout.getPartCount(); i++) {
                    RectF rect = curLayout.getViewPort(i);
                    PartDOverlay ol = (PartDOverlay) overlays.get(i);
                    ol.updateLayout((int) (surWidth * rect.right), (int) (surHeight * rect.bottom));
                }
            }
            curLayout.updateWH((int) surWidth, (int) surHeight);
        }
    }

    public void setBorderWidth(float widthRatio) {
        super.setBorderWidth(widthRatio);
        // The layout receives the same ratio, so curLayout must be set by setLayout before this is
        // called.
        curLayout.setBorderWidth(widthRatio);
        listener.onOverlayMove(selectedOverlay);
    }

    public void setOperation(final IOperation... ops) {
        L.d("CmGLSV", " setOperation: ");
        listener.showBusyLayer();
        // The overlay changes run on the GL thread, and the busy layer shown above is hidden there
        // once the render has been requested.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < overlays.size(); i++) {
                    OpenGLOverlay ol = (OpenGLOverlay) overlays.get(i);
                    // Only the first overlay gets the plain setOperations call. Each later overlay
                    // gets the false flag and is handed the first overlay's texture map, so index
                    // 0 must be handled first.
                    if (i == 0) {
                        ol.setOperations(ops);
                    } else {
                        ol.setOperations(false, ops);
                        OpenGLOverlay fol = (OpenGLOverlay) overlays.get(0);
                        ol.addTextureMap(fol.getTextureMap());
                    }
                }
                requestRender();
                listener.hideBusyLayer();
            }
        });
    }

    @Override
    public void updateBackground(final IOperation bgOp, int bgColor) {
        // With an operation, the background and the mask are changed on the GL thread. With none,
        // only the colour is set and no busy layer is shown.
        if (bgOp != null) {
            listener.showBusyLayer();
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    surfaceBgOverlay.setOperations(bgOp);
                    // The mask gets the same operation with the false flag, shares the
                    // background's texture map and copies its SX, SY, FW and FH, so both draw the
                    // background the same way.
                    maskOverlay.setOperations(false, bgOp);
                    maskOverlay.addTextureMap(surfaceBgOverlay.getTextureMap());
                    maskOverlay.setSX(surfaceBgOverlay.getSX());
                    maskOverlay.setSY(surfaceBgOverlay.getSY());
                    maskOverlay.setFW(surfaceBgOverlay.getFW());
                    maskOverlay.setFH(surfaceBgOverlay.getFH());

                    requestRender();
                    listener.hideBusyLayer();
                }
            });
        } else {
            surfaceBgOverlay.setColor(bgColor);
            maskOverlay.setColor(bgColor);
            requestRender();
        }
    }

    public void setLayout(IOperation operation) {
        // A null operation keeps the current layout. A non-null one must be an AbstractDGrid and
        // takes the current border width.
        if (operation != null) {
            curLayout = (AbstractDGrid) operation;
            curLayout.setBorderWidth(borderWidth);
        }
    }

    public void resetPos() {
        if (overlays != null) {
            for (Overlay ol : overlays) {
                ol.resetPos();
            }
        }
    }

    @Override
    public void drawFrame() {
        // curLayout must be set before any frame is drawn, because every cell asks it for a
        // viewport.
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        surfaceBgOverlay.draw();
        for (int i = 0; i < overlays.size(); i++) {
            PartDOverlay ol = (PartDOverlay) overlays.get(i);
            RectF rf = curLayout.getViewPort(i);
            // right and bottom are the width and height fractions, and left and top the offsets:
            // on a 1000x800 surface, left 0.5, top 0.25, right 0.5, bottom 0.75 gives a 500x600
            // viewport at 500,200. Cells with zero width or height are skipped.
            float pw = rf.right * surWidth;
            float ph = rf.bottom * surHeight;
            if (pw > 0 && ph > 0) {
                GLES20.glViewport((int) (surWidth * rf.left), (int) (surHeight * rf.top), (int) pw, (int) ph);
                photoBgOverlay.setColor(ol.getBgColor());
                photoBgOverlay.draw();
                ol.draw();
                // The mask gets the cell's aspect ratio and rect, and the radius is divided by the
                // cell's share of the width: borderRadius 10 on a 500-wide cell of a 1000-wide
                // surface becomes 20.
                maskOverlay.setWHRatio(1, pw / ph);
                maskOverlay.setRectF(rf);
                maskOverlay.setRadius(borderRadius * surWidth / pw);
                maskOverlay.draw();
            }
        }

        // The selection border is left out of captures. It is drawn after all cells so no
        // neighbouring cell covers it, and it fills the selected cell's viewport with no offset,
        // scale or rotation.
        if (!requestToCapture && curIndex >= 0) {
            RectF rf = curLayout.getViewPort(curIndex);
            float pw = rf.right * surWidth;
            float ph = rf.bottom * surHeight;
            if (pw > 0 && ph > 0) {
                GLES20.glViewport((int) (surWidth * rf.left), (int) (surHeight * rf.top), (int) pw, (int) ph);
                borderOverlay.setDisplayHeight(surHeight);
                borderOverlay.setDisplayWidth(surWidth);
                borderOverlay.setImageWidth(pw);
                borderOverlay.setImageHeight(ph);

                borderOverlay.setCenterX(0);
                borderOverlay.setCenterY(0);
                borderOverlay.setScaleX(1);
                borderOverlay.setScaleY(1);
                borderOverlay.setAngle(0);
                borderOverlay.setWidthRatio(1);
                borderOverlay.setHeightRatio(1);
                ((BorderOverlay) borderOverlay).setBorderThickness(selectedBorderWidth);

                borderOverlay.draw();
            }
        }
    }

    @Override
    protected void onSurfaceCreated() {
        // The mask and the per-cell fill are built and given initOpenGL here, before the base
        // setup runs.
        maskOverlay = new MaskOverlay();
        maskOverlay.initOpenGL();

        photoBgOverlay = new BgOverlay();
        photoBgOverlay.initOpenGL();

        super.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged() {
        // Runs after the base handling, so the layout is resized and the mask copies the surface
        // background's SX, SY, FW and FH as they stand afterwards. The null check covers a mask
        // that has not been created yet.
        super.onSurfaceChanged();
        if (curLayout != null) {
            curLayout.updateWH(surWidth, surHeight);
        }
        if (maskOverlay != null) {
            maskOverlay.setSX(surfaceBgOverlay.getSX());
            maskOverlay.setSY(surfaceBgOverlay.getSY());
            maskOverlay.setFW(surfaceBgOverlay.getFW());
            maskOverlay.setFH(surfaceBgOverlay.getFH());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the gesture detector reports an event as handled, such as a double tap on a collage
        // cell, the base multi-touch handling does not receive it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
        // Text, then stickers, take priority over cells. The layout is tested next with y flipped
        // to bottom-up (1 - y/height), and if it contains the point the layout itself becomes the
        // dragged object.
        Overlay touchedObject = findDraggableObject(textOverlays, touchPoint);
        if (touchedObject == null) {
            touchedObject = findDraggableObject(stickerOverlays, touchPoint);
        }
        if (touchedObject == null && curLayout.containsPoint(touchPoint.getX() / surWidth, 1 - touchPoint.getY() / surHeight)) {
            touchedObject = curLayout;
            listener.onOverlaySelect(touchedObject);
        } else {
            // Otherwise the cell under the touch is looked up with top-down y. curIndex stays -1
            // when a text or sticker was hit or no cell contains the point.
            curIndex = -1;
            if (touchedObject == null) {
                curIndex = curLayout.getIndex((float) touchPoint.getX() / surWidth, (float) touchPoint.getY() / surHeight);
                if (curIndex >= 0) {
                    touchedObject = overlays.get(curIndex);
                    orgCurIndex = curIndex;
                }
            }

            // A new target cancels the previous collage overlay and is announced. Touching the
            // already-selected cell instead arms shouldDeselect for the next confirmed single tap.
            if (touchedObject != selectedOverlay) {
                if (selectedOverlay instanceof BaseCollageOverlay) {
                    ((BaseCollageOverlay) selectedOverlay).cancel();
                }
                selectedOverlay = touchedObject;
                if (touchedObject instanceof PartDOverlay) {
                    ((PartDOverlay) touchedObject).setCurIndex(curIndex);
                }
                listener.onOverlaySelect(selectedOverlay);
                requestRender();
                shouldDeselect = false;
            } else if (selectedOverlay != null && selectedOverlay instanceof PartDOverlay) {
                shouldDeselect = true;
            }
        }

        return touchedObject;
    }

    public boolean setPositionAndScale(Overlay o, MultiTouchController.PositionAndScale newImgPosAndScale, MultiTouchController.PointInfo touchPoint) {
        boolean result;
        // Dragging the layout moves it through setPos with the touch count, then lays out every
        // cell again and redraws; any other object uses the base handling.
        if (o instanceof AbstractDGrid) {
            curLayout.setPos(newImgPosAndScale, 0, touchPoint.getNumTouchPoints());
            updateLayout();
            requestRender();
            listener.onOverlayMove(curLayout);
            result = true;
        } else {
            result = super.setPositionAndScale(o, newImgPosAndScale, touchPoint);
        }
        return result;
    }

    public RectF getViewPort() {
        RectF ret = null;
        // Null when no cell is selected or the index is outside the overlay list.
        if (curIndex >= 0 && curIndex < overlays.size()) {
            ret = curLayout.getViewPort(curIndex);
        }
        return ret;
    }

    @Override
    public void clearSelectedOverlay() {
        // The cleared cell is remembered in orgCurIndex so updateImagePath and updateImageOrgPath
        // can still reach it.
        orgCurIndex = curIndex;
        curIndex = -1;
        super.clearSelectedOverlay();
    }

    public void setCurIndex(int index) {
        // Changes only the remembered cell, not the live selection.
        orgCurIndex = index;
    }

    private class SimpleGesture extends GestureDetector.SimpleOnGestureListener {
        public boolean onSingleTapConfirmed(MotionEvent e) {
            L.d("CmGLSV", "onSingleTapConfirmed()");
            // Deselects only when the tap lands on the selected cell and the touch that began it
            // found that cell already selected. The first tap selects a cell, and a second,
            // separate tap on the same cell clears it.
            int index = curLayout.getIndex((float) e.getX() / surWidth, (float) e.getY() / surHeight);
            if (index == curIndex && shouldDeselect) {
                if (selectedOverlay != null && selectedOverlay instanceof BaseCollageOverlay) {
                    ((BaseCollageOverlay) selectedOverlay).cancel();
                }
                selectedOverlay = null;
                curIndex = -1;
                shouldDeselect = false;
                listener.onOverlaySelect(null);
                requestRender();
            }

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            L.d("CmGLSV", "onDoubleTap() selectedOverlay:" + selectedOverlay);
            boolean ret = false;
            // A double tap on a collage overlay toggles its scale against this view; otherwise the
            // default listener result is returned.
            if (selectedOverlay != null && selectedOverlay instanceof BaseCollageOverlay) {
                ((BaseCollageOverlay) selectedOverlay).toggleScale(CollageDEditorGLSV.this);
                ret = true;
            } else {
                ret = super.onDoubleTap(e);
            }
            return ret;
        }
    }
}
