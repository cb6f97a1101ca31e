/*
 * Renders a grid collage on a GL surface. Each image overlay is drawn into its own viewport, taken
 * from a CollageLayout cell, with a rounded mask around it, and the touched cell gets a highlight.
 * A touch is tested against sticker overlays first, then the layout's dividers, then the cells.
 * touchedIndex, curIndex, reselected and selectedOverlay are shared by selection, drawing, tap
 * handling and image filling. Filter and background texture changes run on the GL thread through
 * queueEvent, with listener.onReset called before and onClear after.
 */
package app.collage.gl;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLES20;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.gl.base.Listener;
import app.gl.effect.ColorOverlayFilter;
import app.gl.effect.VignetteFilter;
import app.gl.effect.layer.GlImageOverlay;
import app.gl.effect.layer.OverlayLayout;
import app.gl.overlay.GlFitImageLayer;
import app.gl.overlay.GlImageLayer;
import app.gl.overlay.GlRoundRectMaskLayer;
import app.gl.op.Texture;
import app.gl.op.texture.edit.CollageLayout;
import app.gl.render.BaseCollageGLSV;
import app.gl.touch.TouchInput.TouchAction;
import app.gl.touch.TouchInput.TouchPoint;
import com.velsavex.corephoto.log.L;

import java.util.Collections;

public class CollageEditorGLView extends BaseCollageGLSV {

    /**
     * onTouchEvent feeds this detector before the base touch handling; it handles double-tap zoom
     * and the tap that deselects a cell.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureListener());
    protected CollageLayout layout;
    /**
     * Index of the highlighted cell, or -1 for none; drawOverlays draws the highlight only when it
     * is 0 or more.
     */
    protected int touchedIndex = -1;
    protected GlRoundRectMaskLayer backgroundRenderer;
    protected ColorOverlayFilter renderer;
    /**
     * When true, drawOverlays also draws the rounded mask over cells that layout.needsFlip
     * reports.
     */
    protected boolean alwaysRefresh = true;
    /**
     * Set when a touch lands again on the already-selected fit layer, so the confirmed single tap
     * on that same cell clears the selection.
     */
    private boolean reselected;
    /**
     * Last picked cell; clearSelection keeps it so fillCurrentOverlay can still target that cell
     * after the highlight is gone.
     */
    private int curIndex;

    public CollageEditorGLView(Context context, Listener listener, StringBuilder logBuilder) {
        super(context, listener, logBuilder);
        borderRadius = 0;
    }

    /**
     * Cell rects are fractions of the surface, with right and bottom holding width and height, so
     * rect.right 0.5 on a 1080-wide surface gives a 540-pixel view. Sizes are pushed only when the
     * overlay count equals the cell count, so index i means the same cell on both sides; the
     * layout itself is resized either way.
     */
    private void syncOverlayBounds() {
        if (layout != null) {
            if (overlays != null && overlays.size() == layout.getCount()) {
                for (int i = 0; i < layout.getCount(); i++) {
                    RectF rect = layout.getCellRect(i);
                    GlFitImageLayer overlay = (GlFitImageLayer) overlays.get(i);
                    overlay.setViewSize((int) (surfaceWidth * rect.right), (int) (surfaceHeight * rect.bottom));
                }
            }
            layout.resize((int) surfaceWidth, (int) surfaceHeight);
        }
    }

    public void refreshOverlays() {
        if (overlays != null) {
            for (OverlayLayout overlay : overlays) {
                overlay.resetTransform();
            }
        }
    }

    /**
     * Gives the cell at curIndex a new image and selects it again; setLoaded(false) makes the
     * overlay load the new URI.
     */
    public void fillCurrentOverlay(Uri uri) {
        if (curIndex >= 0 && curIndex < overlays.size()) {
            touchedIndex = curIndex;
            selectedOverlay = overlays.get(touchedIndex);
            if (selectedOverlay != null) {
                selectedOverlay.setImageUri(uri);
                ((GlImageOverlay) selectedOverlay).setLoaded(false);
                listener.onOverlaySelected(selectedOverlay);
            }
        }
    }

    @Override
    public void clearSelection() {
        // touchedIndex is saved before it is reset, so the last picked cell survives the clear.
        curIndex = touchedIndex;
        touchedIndex = -1;
        super.clearSelection();
    }

    @Override
    public void drawOverlays() {
        // The full-surface viewport is set first so the background fills the whole view before the
        // per-cell viewports take over.
        GLES20.glClearColor(0.25f, 0.25f, 0.25f, 1.0f);
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        bgRenderer.draw();
        for (int i = 0; i < overlays.size(); i++) {
            GlFitImageLayer overlay = (GlFitImageLayer) overlays.get(i);
            RectF rect = layout.getCellRect(i);
            float w = rect.right * surfaceWidth;
            float h = rect.bottom * surfaceHeight;
            // Cells with zero width or height are skipped, which also keeps w / h below finite.
            if (w > 0 && h > 0) {
                // For flipped cells the background is drawn again into the texture rect with its
                // top mirrored; the crop is reset afterwards so later background draws are not
                // cropped.
                if (layout.needsFlip(i)) {
                    RectF texRect = layout.getTextureRect(i);
                    GLES20.glViewport((int) (texRect.left * surfaceWidth), (int) (texRect.top * surfaceHeight), (int) (texRect.right * surfaceWidth), (int) (texRect.bottom * surfaceHeight));
                    // Mirrors the top edge vertically: top 0.1 with height 0.3 becomes 1 - 0.1 -
                    // 0.3 = 0.6.
                    texRect.top = 1f - texRect.top - texRect.bottom;
                    bgRenderer.setCropRect(texRect);
                    bgRenderer.draw();
                    bgRenderer.resetCropRect();
                }
                // Inside each cell the order is color fill, then the image, then the rounded mask,
                // so the mask is drawn over the image edges.
                GLES20.glViewport((int) (rect.left * surfaceWidth), (int) (rect.top * surfaceHeight), (int) w, (int) h);
                renderer.setColor(overlay.getBackgroundColor());
                renderer.draw();
                overlay.draw();
                onOverlayDrawn(overlay);
                if (layout.needsFlip(i) && !alwaysRefresh) continue;
                backgroundRenderer.setRatio(1f, w / h);
                // The radius is given relative to the cell width: borderRadius 0.02 in a cell half
                // as wide as the surface becomes 0.04.
                backgroundRenderer.setRadius(borderRadius * surfaceWidth / w);
                // Mirrors the cell's top edge the same way as the texture rect above before it is
                // used as the mask crop.
                rect.top = 1f - rect.top - rect.bottom;
                backgroundRenderer.setCropRect(rect);
                backgroundRenderer.draw();
            }
        }
        // The highlight is left out while a capture is pending and is drawn only over the touched
        // cell.
        if (!capturePending && touchedIndex >= 0) {
            RectF rect = layout.getCellRect(touchedIndex);
            float w = rect.right * surfaceWidth;
            float h = rect.bottom * surfaceHeight;
            if (w > 0 && h > 0) {
                // The highlight is fitted to the cell's viewport with no offset, scale or
                // rotation, and the divider thickness is used as its border.
                GLES20.glViewport((int) (rect.left * surfaceWidth), (int) (rect.top * surfaceHeight), (int) (w), (int) (h));
                highlightLayer.setViewHeight(surfaceHeight);
                highlightLayer.setViewWidth(surfaceWidth);
                highlightLayer.setDisplayWidth(w);
                highlightLayer.setDisplayHeight(h);
                highlightLayer.setPosX(0);
                highlightLayer.setPosY(0);
                highlightLayer.setScale(1.0f);
                highlightLayer.setScale(1.0f);
                highlightLayer.setRotation(0);
                highlightLayer.setLayoutScaleX(1.0f);
                highlightLayer.setLayoutScaleY(1.0f);
                ((VignetteFilter) highlightLayer).setBorderSize(dividerThickness);
                highlightLayer.draw();
            }
        }
    }

    // Hook for subclasses, called after each cell has been drawn.
    protected void onOverlayDrawn(GlFitImageLayer overlay) {

    }

    @Override
    public OverlayLayout selectOverlayAt(TouchPoint touched) {
        // The first hit wins: stickers, then the layout's dividers, then cells. When there is more
        // than one sticker, a hit sticker is moved to the top.
        OverlayLayout target = hitTest(stickerOverlays, touched);
        if (stickerOverlays.size() > 1 && target != null) {
            moveToTop(stickerOverlays, target);
        }

        // The y value is flipped for containsPoint but not for indexAt below: a touch at y 300 on
        // a 1200-high surface gives 0.75 here and 0.25 there.
        if (target == null && layout.containsPoint(touched.getX() / surfaceWidth, 1f - touched.getY() / surfaceHeight)) {
            // A divider hit returns early, so selectedOverlay and touchedIndex stay as they were.
            target = layout;
            listener.onOverlaySelected(target);
            return target;
        }

        // Reset so that a sticker hit leaves no cell highlighted.
        touchedIndex = -1;
        if (target == null) {
            touchedIndex = layout.indexAt(touched.getX() / surfaceWidth, touched.getY() / surfaceHeight);
            if (touchedIndex >= 0) {
                target = overlays.get(touchedIndex);
                curIndex = touchedIndex;
            }
        }

        // Touching the selected fit layer again only sets reselected. A new target deselects the
        // previous image layer, becomes the selection and triggers a render.
        if (target == selectedOverlay) {
            if (selectedOverlay != null && selectedOverlay instanceof GlFitImageLayer) {
                reselected = true;
            }
        } else {
            if (selectedOverlay instanceof GlImageLayer) {
                ((GlImageLayer) selectedOverlay).onDeselected();
            }
            selectedOverlay = target;
            if (selectedOverlay instanceof GlFitImageLayer) {
                ((GlFitImageLayer) selectedOverlay).setBorderColor(touchedIndex);
            }
            listener.onOverlaySelected(selectedOverlay);
            requestRender();
            reselected = false;
        }
        return target;
    }

    @Override
    public boolean onOverlayTouched(OverlayLayout target, TouchAction type, TouchPoint touch) {
        // Divider drags change the cell rects, so the overlays are resized to the new cells before
        // rendering and notifying the listener.
        if (target instanceof CollageLayout) {
            layout.applyTouchEvent(type, 0, touch.getPointerIndex());
            syncOverlayBounds();
            requestRender();
            listener.onOverlayChanged(layout);
            return true;
        }
        return super.onOverlayTouched(target, type, touch);
    }

    @Override
    public void swapOverlays(int i, int i1) {
        // Swaps the images between two cells. The overlay now at i1 is selected, and sizes are
        // resynced because the two cells can differ in size.
        Collections.swap(overlays, i, i1);
        selectedOverlay = overlays.get(i1);
        syncOverlayBounds();
    }

    @Override
    public void setBackground(Texture background, int bgColor) {
        // With a texture, the filter chain is built on the GL thread. The mask renderer copies
        // bgRenderer's texture units, offsets and fit scales so it crops the same image. onClear
        // runs even when the renderers are missing. Without a texture, both renderers only get the
        // plain color.
        if (background != null) {
            listener.onReset();
            queueEvent(() -> {
                if (bgRenderer != null && backgroundRenderer != null) {
                    bgRenderer.setFilters(background);
                    backgroundRenderer.buildProgram(false, background);
                    backgroundRenderer.setTextureUnits(bgRenderer.getTextureUnits());
                    backgroundRenderer.setTexOffsetX(bgRenderer.getTexOffsetX());
                    backgroundRenderer.setTexOffsetY(bgRenderer.getTexOffsetY());
                    backgroundRenderer.setFitScaleX(bgRenderer.getFitScaleX());
                    backgroundRenderer.setFitScaleY(bgRenderer.getFitScaleY());
                    requestRender();
                }
                listener.onClear();
            });
        } else if (bgRenderer != null && backgroundRenderer != null) {
            bgRenderer.setColor(bgColor);
            backgroundRenderer.setColor(bgColor);
            requestRender();
        }
    }

    @Override
    public int getNumOfEmptyOverlays() {
        int count = 0;
        for (OverlayLayout overlay : overlays) {
            if (overlay.getImageUri() == null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public RectF getViewPort() {
        // Returns the touched cell's fractional rect, or null when no cell is touched.
        return touchedIndex >= 0 && touchedIndex < overlays.size() ? layout.getCellRect(touchedIndex) : null;
    }

    @Override
    public void updateOverlaySizes(boolean adjustTransform) {
        // The layout is resized first so the cell rects match the surface. Overlays not yet loaded
        // get a size based on the display dimensions. Every overlay is then resized to its cell in
        // surface pixels, but only when the counts match.
        if (layout != null) {
            layout.resize(surfaceWidth, surfaceHeight);
            if (overlays != null && overlays.size() == layout.getCount()) {
                for (int i = 0; i < layout.getCount(); i++) {
                    RectF rect = layout.getCellRect(i);
                    GlImageOverlay overlay = (GlImageOverlay) overlays.get(i);
                    if (!overlay.isLoaded()) {
                        overlay.onSizeChanged((int) (displayWidth * rect.right), (int) (displayHeight * rect.bottom));
                    }
                    overlay.setNeedsInit(adjustTransform);
                    overlay.resize((int) (surfaceWidth * rect.right), (int) (surfaceHeight * rect.bottom));
                }
            }
        }
    }

    @Override
    public void setOverlayUris(Uri[] uris) {
        L.d("CmGLSV", "fillEmptyOverlays()");
        // URIs fill empty cells in list order, and URIs left over are ignored. With three cells
        // where the middle one is filled and two URIs, the first and third cells get them.
        int index = 0;
        for (OverlayLayout overlay : overlays) {
            if (overlay.getImageUri() == null && index < uris.length) {
                overlay.setImageUri(uris[index++]);
                ((GlImageOverlay) overlay).setLoaded(false);
            }
        }
        // Notifies the listener again for the touched cell, which may have just received an image.
        if (touchedIndex != -1) {
            listener.onOverlaySelected(overlays.get(touchedIndex));
        }
    }

    @Override
    public void onMySurfaceChanged(boolean flush) {
        super.onMySurfaceChanged(flush);
        // After the base handling the layout follows the new size, and the mask renderer copies
        // bgRenderer's offsets and fit scales so the two stay aligned.
        if (layout != null) {
            layout.resize(surfaceWidth, surfaceHeight);
        }
        if (backgroundRenderer != null) {
            backgroundRenderer.setTexOffsetX(bgRenderer.getTexOffsetX());
            backgroundRenderer.setTexOffsetY(bgRenderer.getTexOffsetY());
            backgroundRenderer.setFitScaleX(bgRenderer.getFitScaleX());
            backgroundRenderer.setFitScaleY(bgRenderer.getFitScaleY());
        }
    }

    @Override
    protected void onMySurfaceCreated() {
        // The mask and color renderers are created before the base surface setup runs.
        backgroundRenderer = new GlRoundRectMaskLayer();
        backgroundRenderer.rebuildProgram();
        renderer = new ColorOverlayFilter();
        renderer.rebuildProgram();
        super.onMySurfaceCreated();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a finger lifts while an image layer is selected, every overlay's scale is reset;
        // this cast needs every overlay to be a GlImageLayer.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (selectedOverlay instanceof GlImageLayer) {
                L.d("CmGLSV", "selectedOverlay up");
                for (OverlayLayout overlay : overlays) {
                    ((GlImageLayer) overlay).resetScale(this);
                }
            }
        }
        // The base touch handling runs only when the gesture detector does not consume the event.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void setBorderWidth(float width) {
        super.setBorderWidth(width);
        // The border width also sets the spacing between the layout's cells.
        layout.setBorderSize(width);
        listener.onOverlayChanged(selectedOverlay);
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    @Override
    public void setEnableOverlayRotate(boolean enableRotate) {
        // Only sticker overlays take the rotation setting; cell overlays are left unchanged.
        this.enableRotate = enableRotate;
        for (OverlayLayout overlay : stickerOverlays) {
            overlay.setRotatable(enableRotate);
        }
    }

    /**
     * A null layout is ignored. The texture must be a CollageLayout, and its border size is set
     * before initLayout runs.
     */
    public void setLayout(Texture layout) {
        if (layout != null) {
            this.layout = (CollageLayout) layout;
            this.layout.setBorderSize(borderWidth);
            this.layout.initLayout();
        }
    }

    @Override
    public void setOperation(final Texture... operations) {
        L.d("CmGLSV", " setOperation: ");
        listener.onReset();
        // On the GL thread, the first overlay builds the filter chain. The other overlays build
        // the same program and share the first overlay's texture units.
        queueEvent(() -> {
            for (int i = 0; i < overlays.size(); i++) {
                GlImageOverlay overlay = (GlImageOverlay) overlays.get(i);
                if (i == 0) {
                    overlay.setFilters(operations);
                } else {
                    overlay.buildProgram(false, operations);
                    overlay.setTextureUnits(((GlImageOverlay) overlays.get(0)).getTextureUnits());
                }
            }
            requestRender();
            listener.onClear();
        });
    }

    @Override
    public void addOverlays(Uri... uris) {
        // Each URI becomes a new fit layer appended to the list; glOverlay always points at the
        // first overlay.
        logBuilder.append(" CollageDEditor.addOverlays()");
        if (uris != null) {
            for (Uri uri : uris) {
                GlFitImageLayer overlay = new GlFitImageLayer(getContext(), 0, uri, 0);
                overlays.add(overlay);
                glOverlay = (GlImageOverlay) overlays.get(0);
            }
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            L.d("CmGLSV", "onDoubleTap() selectedOverlay:" + selectedOverlay);
            // A double tap toggles zoom on a selected image layer; any other selection falls back
            // to the default handling.
            if (selectedOverlay instanceof GlImageLayer) {
                ((GlImageLayer) selectedOverlay).toggleZoom(CollageEditorGLView.this);
                return true;
            }
            return super.onDoubleTap(event);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            L.d("CmGLSV", "onSingleTapConfirmed()");
            // A confirmed tap on the cell that was just touched again clears the selection; the
            // tap is always consumed.
            int index = layout.indexAt(event.getX() / surfaceWidth, event.getY() / surfaceHeight);
            if (index == touchedIndex && reselected) {
                if (selectedOverlay instanceof GlImageLayer) {
                    ((GlImageLayer) selectedOverlay).onDeselected();
                }
                selectedOverlay = null;
                touchedIndex = -1;
                reselected = false;
                listener.onOverlaySelected(null);
                requestRender();
            }
            return true;
        }
    }
}
