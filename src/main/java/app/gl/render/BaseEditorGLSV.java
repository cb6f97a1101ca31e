/*
 * Runs an editing surface with three kinds of layers: image overlays in overlays, text and sticker
 * overlays in a copy-on-write list, and one bitmap drawing layer. It also keeps copyOverlay, a
 * vignette frame redrawn over the selected text or sticker. Each frame is drawn from the
 * checkGlError override: background, image overlays, drawing layer, then text and stickers.
 * Touches go through TouchInput, which calls selectOverlayAt to pick the topmost hit and
 * onOverlayTouched to apply the touch to it. GL objects for the fixed layers are made in
 * onMySurfaceCreated, and layers or bitmaps added later do their GL work through queueEvent.
 * requestToCapture can render offscreen at an enlarged size through renderAtSize.
 */
package app.gl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.effect.Effect;
import android.net.Uri;
import android.opengl.GLES20;
import android.view.MotionEvent;

import app.error.CrashUtil;
import app.common.util.AppPrefs;
import com.velsavex.corephoto.log.L;
import app.gl.effect.BitmapTextureFilter;
import app.gl.effect.PathImageFilter;
import app.gl.effect.RotatingImageFilter;
import app.gl.effect.SkipDrawMarker;
import app.gl.effect.VignetteFilter;
import app.gl.effect.layer.EffectOverlay;
import app.gl.effect.layer.GlImageOverlay;
import app.gl.effect.layer.OverlayLayout;
import app.gl.base.Listener;
import app.gl.op.Texture;
import app.gl.touch.TouchInput;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseEditorGLSV extends CmGlView implements TouchInput.Callback<OverlayLayout> {
    /**
     * TouchInput calls back into selectOverlayAt, onOverlayTouched, fillOverlayRect and
     * onOverlayReleased on this view as touches arrive through onTouchEvent.
     */
    private TouchInput<OverlayLayout> touchHandler = new TouchInput<>(this);
    /**
     * Bit 0 and bit 1 are read separately in fillOverlayRect, and the whole value is passed to
     * applyTouchEvent; cycleBlendMode only steps through 0, 1 and 2, starting here from 1.
     */
    protected int blendMode = 1;
    /**
     * Created in onMySurfaceCreated and drawn over the selected text or sticker by
     * copyOverlayStyle.
     */
    protected OverlayLayout copyOverlay;
    private OverlayLayout drawingOverlay; // overlay for drawing layer

    protected OverlayLayout selectedOverlay;
    protected List<OverlayLayout> overlays = new ArrayList<>();
    /**
     * Copy-on-write so the GL thread can iterate a snapshot in drawTextAndStickers while the UI
     * thread adds or removes entries.
     */
    protected List<OverlayLayout> textAndStickerOverlays = new CopyOnWriteArrayList<>();

    protected boolean enableRotate = true;

    public BaseEditorGLSV(Context c, Listener l, StringBuilder log) {
        super(c, l, log);
        // Falls back to 512 when the inherited display size is still 0.
        if (displayWidth == 0) {
            displayWidth = 512;
        }
        if (displayHeight == 0) {
            displayHeight = 512;
        }
    }

    private void drawDrawingLayer() {
        // drawingOverlay is only set in onMySurfaceCreated, so this must not run before the
        // surface exists.
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        drawingOverlay.draw();
    }

    protected void addTextAndStickerOverlay(final GlImageOverlay overlay, final boolean selectOverlay) {
        overlay.setRotatable(enableRotate);
        // The list changes at once on the caller's thread, while GL setup waits for the GL thread;
        // selection and listener calls happen there only after initGl and sizing to the surface.
        textAndStickerOverlays.add(overlay);
        queueEvent(() -> {
            overlay.initGl();
            overlay.onSizeChanged((int) surfaceWidth, (int) surfaceHeight);
            overlay.resize((int) surfaceWidth, (int) surfaceHeight);
            if (selectOverlay) {
                refresh();
                selectedOverlay = overlay;
                listener.onOverlaySelected(overlay);
                listener.onOverlayUpdated(selectedOverlay);
            }
        });
    }

    public void applyEffect(final Effect effect) {
        if (glOverlay != null) {
            queueEvent(() -> {
                try {
                    ((EffectOverlay) glOverlay).applyEffect(effect);
                    requestRender();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Moves the overlay to the last index, which is drawn last and hit-tested first, by shifting
     * each later entry one step down; moving B in [A, B, C, D] gives [A, C, D, B]. A missing or
     * already-last overlay leaves the list untouched.
     */
    protected void moveToTop(List<OverlayLayout> overlays, OverlayLayout overlay) {
        if (overlays.size() > 1 && overlay != null) {
            int i = overlays.indexOf(overlay);
            if (i != -1 && i != overlays.size() - 1) {  // Not already last
                do {
                    overlays.set(i, overlays.get(i + 1));
                } while (++i < overlays.size() - 1);
                overlays.set(overlays.size() - 1, overlay);   // Move to last
            }
        }
    }

    public void cancelEffect() {
        L.d(TAG, "cancelEffect() curOverlay:" + glOverlay);
        if (glOverlay != null) {
            ((EffectOverlay) glOverlay).cancelEffect();
            requestRender();
        }
    }

    public void clearDrawing() {
        logBuilder.append(" clearDrawing()");
        L.d(TAG, "clearDrawing()");
        ((BitmapTextureFilter) drawingOverlay).releaseTexture();
        requestRender();
    }

    public void clearSelection() {
        selectedOverlay = null;
    }

    /**
     * Commits the current effect of the image overlay.
     */
    public void finishEffect() {
        if (glOverlay != null) {
            ((EffectOverlay) glOverlay).commitEffect();
            requestRender();
        }
    }

    /**
     * Copies position, scale, rotation, layout scale and display size from the selected overlay
     * onto copyOverlay, sets its border to dividerThickness and draws it, so the selection mark
     * follows the selected item each frame. Any exception is printed and swallowed so the rest of
     * the frame still runs.
     */
    protected void copyOverlayStyle() {
        if ((copyOverlay != null) && (selectedOverlay != null)) {
            try {
                copyOverlay.setViewHeight(surfaceHeight);
                copyOverlay.setViewWidth(surfaceWidth);
                copyOverlay.setPosX(selectedOverlay.getPosX());
                copyOverlay.setPosY(selectedOverlay.getPosY());
                copyOverlay.setScale(selectedOverlay.getScale());
                copyOverlay.setRotation(selectedOverlay.getRotation());
                copyOverlay.setLayoutScaleX(selectedOverlay.getLayoutScaleX());
                copyOverlay.setLayoutScaleY(selectedOverlay.getLayoutScaleY());
                copyOverlay.setDisplayWidth(selectedOverlay.getDisplayWidth());
                copyOverlay.setDisplayHeight(selectedOverlay.getDisplayHeight());
                ((VignetteFilter) copyOverlay).setBorderSize(dividerThickness);
                copyOverlay.draw();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void drawOverlays() {
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        GLES20.glClearColor(0.25f, 0.25f, 0.25f, 1f);

        // Background first, then image overlays in list order, so later entries paint over earlier
        // ones.
        bgRenderer.draw();
        for (OverlayLayout overlay : overlays) {
            overlay.draw();
        }
    }

    /**
     * Draws one frame at the given size by swapping surfaceWidth and surfaceHeight, which the
     * viewport and resize calls in the draw methods read, then restoring them; requestToCapture
     * hands this to renderToBitmap.
     */
    public void renderAtSize(int width, int height) {
        // Temporarily force viewport to the desired dimensions
        final float prevSurfaceWidth = surfaceWidth;
        final float prevSurfaceHeight = surfaceHeight;
        this.surfaceWidth = width;
        this.surfaceHeight = height;

        // Render once at desired dimensions
        checkGlError();

        // Restore the viewport to actual dimensions
        this.surfaceWidth = prevSurfaceWidth;
        this.surfaceHeight = prevSurfaceHeight;
    }

    protected void drawTextAndStickers() {
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        for (OverlayLayout overlay : textAndStickerOverlays) {
            if (overlay != null) {
                overlay.draw();
            }
        }
        // During a capture or with no selection the mark is skipped; only text (PathImageFilter)
        // and sticker (RotatingImageFilter) selections get the copied frame, and the listener
        // hears of the update on every such frame.
        if (!capturePending && null != selectedOverlay) {
            if (selectedOverlay instanceof PathImageFilter || selectedOverlay instanceof RotatingImageFilter) {
                copyOverlayStyle();
                listener.onOverlayUpdated(selectedOverlay);
            }
        }
    }

    /**
     * Falls back to hit-testing the image overlays when no text or sticker overlay was hit.
     *
     * @param overlay The text or sticker overlay that was hit, or null
     * @param touch   Touch point
     */
    protected OverlayLayout findTarget(OverlayLayout overlay, TouchInput.TouchPoint touch) {
        return (overlay == null) ? hitTest(overlays, touch) : overlay;
    }

    protected OverlayLayout hitTest(List<OverlayLayout> layouts, TouchInput.TouchPoint tp) {
        if (layouts != null) {
            OverlayLayout hitTarget;
            for (int index = layouts.size() - 1; index >= 0; --index) {
                hitTarget = layouts.get(index);
                // contains takes center-origin coordinates, so the touch is shifted by half the
                // surface; on a 1000x800 surface a touch at (500, 400) becomes (0, 0). Scanning
                // from the last index returns the topmost overlay.
                if (hitTarget.contains(tp.getX() - surfaceWidth / 2, tp.getY() - surfaceHeight / 2)) {
                    return hitTarget;
                }
            }
        }
        return null;
    }

    /**
     * Selects the overlay under the touch point.
     *
     * @param tp The coordinate information captured by the touch event handler
     * @return The overlay that is newly selected
     */
    @Override
    public OverlayLayout selectOverlayAt(TouchInput.TouchPoint tp) {
        // Text and stickers are tested first and the hit one is raised to the top; image overlays
        // are tried only when none of them was hit.
        OverlayLayout hitOverlay = hitTest(textAndStickerOverlays, tp);
        if (textAndStickerOverlays.size() > 1 && hitOverlay != null) {
            moveToTop(textAndStickerOverlays, hitOverlay);
        }
        hitOverlay = findTarget(hitOverlay, tp);
        // The listener and refresh fire only when the selection changes, except for a
        // SkipDrawMarker hit, which is reported again even when already selected; a miss sets the
        // selection to null.
        if (hitOverlay != selectedOverlay || hitOverlay instanceof SkipDrawMarker) {
            selectedOverlay = hitOverlay;
            listener.onOverlaySelected(selectedOverlay);
            refresh();
        }
        return hitOverlay;
    }

    public void swapOverlays(int i, int j) {
        // Changes both draw order and hit-test priority; indices outside the list throw
        // IndexOutOfBoundsException.
        Collections.swap(overlays, i, j);
    }

    /**
     * Cycles the blend mode through the values 0, 1 and 2.
     */
    public void cycleBlendMode() {
        // Steps 1 to 2 to 0 and back to 1, so both bits are never set together.
        blendMode = (blendMode + 1) % 3;
        requestRender();
    }

    @Override
    protected void checkGlError() {
        // Drawing happens here, so each frame and renderAtSize draw image overlays, then the
        // drawing layer, then text and stickers, and the inherited check afterwards sees errors
        // from these draws.
        drawOverlays();
        drawDrawingLayer();
        drawTextAndStickers();
        super.checkGlError();
    }

    public void setBackground(final Texture texture, final int color) {
        logBuilder.append(" updateBackground()");
        // A texture is applied on the GL thread between the listener's onReset and onClear; a
        // plain color is set directly on the caller's thread.
        if(texture != null) {
            listener.onReset();
            queueEvent(() -> {
                    bgRenderer.setFilters(texture);
                    requestRender();
                    listener.onClear();
            });
        } else {
            bgRenderer.setColor(color);
            requestRender();
        }
    }

    public OverlayLayout getSelectedOverlay() { return selectedOverlay;}

    public int getStickerCount() {
        int count = 0;
        for(OverlayLayout overlay : textAndStickerOverlays) {
            // Counts only RotatingImageFilter entries, the type addStickers creates.
            if(overlay instanceof RotatingImageFilter) {
                count++;
            }
        }
        return count;
    }

    public void setOverlayUri(Uri uri) {
        if (glOverlay != null) {
            glOverlay.setImageUri(uri);
            // Clearing the loaded flag makes the next updateOverlaySizes call onSizeChanged on it
            // again with the display size.
            glOverlay.setLoaded(false);
        }
    }

    protected void updateOverlaySizes(boolean changed) {
        for (OverlayLayout overlay : overlays) {
            // Every image overlay must be a GlImageOverlay; onSizeChanged with the display size
            // runs only for overlays not yet loaded, while each one is resized to the surface.
            if (!((GlImageOverlay) overlay).isLoaded()) {
                overlay.onSizeChanged(displayWidth, displayHeight);
            }
            overlay.resize((int) surfaceWidth, (int) surfaceHeight);
        }
    }

    @Override
    public void onMySurfaceChanged(boolean changed) {
        logBuilder.append(" BaseEditorGLSV.onMySurfaceChanged()");
        updateOverlaySizes(changed);
        logBuilder.append(" textAndStickerOverlays.update()");
        for (OverlayLayout overlay : textAndStickerOverlays) {
            overlay.resize((int) surfaceWidth, (int) surfaceHeight);
        }
    }

    @Override
    protected void onMySurfaceCreated() {
        // Runs first so the inherited GL setup precedes creating the overlay GL objects below.
        super.onMySurfaceCreated();

        logBuilder.append(" BaseEditorGLSV.onMySurfaceCreated()");
        copyOverlay = new VignetteFilter();
        ((GlImageOverlay) copyOverlay).initGl();
        logBuilder.append(" drawingOverlay");
        drawingOverlay = new BitmapTextureFilter();
        ((GlImageOverlay) drawingOverlay).initGl();
        logBuilder.append(" listener.onSurfaceCreated()");
        listener.onFinish();
        logBuilder.append(" overlays");
        // With useSharedContext set, image overlays are neither initialized nor sized here; text
        // and stickers always are.
        if (!useSharedContext) {
            for (OverlayLayout overlay : overlays) {
                ((GlImageOverlay) overlay).initGl();
            }
        }

        logBuilder.append(" textAndStickerOverlays");
        for (OverlayLayout overlay : textAndStickerOverlays) {
            ((GlImageOverlay) overlay).initGl();
        }

        logBuilder.append(" overlays.load()");
        if (!useSharedContext) {
            for (OverlayLayout overlay : overlays) {
                overlay.onSizeChanged(displayWidth, displayHeight);
            }
        }

        logBuilder.append(" textAndStickerOverlays.load()");
        for (OverlayLayout overlay : textAndStickerOverlays) {
            overlay.onSizeChanged(displayWidth, displayHeight);
        }
    }

    @Override
    protected void logException(Exception e) {
        // Log individual overlay data
        for (OverlayLayout overlay : overlays) {
            if (overlay != null) {
                // Each non-null image overlay's debug log is traced before the inherited report.
                CrashUtil.trace(overlay.getDebugLog());
            }
        }
        super.logException(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every touch goes to TouchInput, which drives the callbacks below.
        return touchHandler.onTouchEvent(e);
    }

    @Override
    public void requestToCapture(boolean isPBORender) {
        boolean isOutputHigh = AppPrefs.getInstance().getBoolean("PREF_LARGE_OUTPUT", true);
        L.d(TAG, "requestToCapture() isPBORender:" + isPBORender);
        logBuilder.append(" requestToCapture() isPBORender:").append(isPBORender).append(" isOutputHigh:").append(isOutputHigh);
        // The offscreen path needs both a PBO request and the large-output preference, which
        // defaults to true; otherwise the superclass capture runs.
        if(isPBORender && isOutputHigh){
            capturePending = true;
            // Clearing the selection and setting capturePending keeps the selection mark out of
            // the captured image.
            selectedOverlay = null;
            L.d(TAG, "requestToCapture() surWidth:" + surfaceWidth + " surHeight:" + surfaceHeight);
            // make sure the surface size bigger than 512
            final float minSize = 512;
            // Raises the shorter side to 512 while keeping the aspect ratio; a 400x800 surface
            // becomes 512x1024.
            if(surfaceWidth < minSize){
                surfaceHeight = minSize * surfaceHeight / surfaceWidth;
                surfaceWidth = minSize;
            }
            if(surfaceHeight < minSize){
                surfaceWidth = minSize * surfaceWidth / surfaceHeight;
                surfaceHeight = minSize;
            }
            float scale = 1.0f;
            if(surfaceHeight > surfaceWidth){
                scale =  surfaceHeight / surfaceWidth - 1;
            } else {
                scale = surfaceWidth / surfaceHeight - 1;
            }
            // For 512x1024 the ratio term is 1, so the scale is 2 + 1/1.5 ≈ 2.667, giving a
            // 1365x2730 render after truncation; a square surface gets exactly 2.
            scale = (float) (2.0f + (scale/1.5));
            renderToBitmap((int)(surfaceWidth * scale), (int)(surfaceHeight * scale), this::renderAtSize, bitmap -> {
                // A null bitmap from the offscreen render falls back to the superclass capture.
                if(bitmap != null) {
                    logBuilder.append(" super.onImageReady()");
                    super.onImageReady(bitmap);
                } else {
                    logBuilder.append(" super.requestToCapture()");
                    super.requestToCapture(false);
                }
            });
        } else {
            super.requestToCapture(false);
        }
    }

    public void setEnableOverlayRotate(boolean enable) {
        // Stored so text and stickers added later get the same setting in
        // addTextAndStickerOverlay.
        enableRotate = enable;
        for (OverlayLayout o : overlays) {
            o.setRotatable(enableRotate);
        }
        for (OverlayLayout o : textAndStickerOverlays) {
            o.setRotatable(enableRotate);
        }
    }

    public void setOverlays(List<OverlayLayout> overlayList) {
        if (overlayList != null)
            overlays = overlayList;
    }

    public void addOverlays(Uri... uris) {
        logBuilder.append(" BaseEditorGLSV.addOverlays()");
        if(uris != null){
            for(Uri uri : uris){
                GlImageOverlay overlay = new GlImageOverlay(uri, 0, 0, 1);
                overlays.add(overlay);
            }
            // glOverlay becomes the list's first entry, which may be an overlay added earlier; an
            // empty uris array on an empty list makes get(0) throw.
            glOverlay = (GlImageOverlay) overlays.get(0);
        }
    }

    public void addStickers(String[] imagePaths) {
        if(imagePaths != null) {
            for(int i = 0; i < imagePaths.length; ++i) {
                Uri uri = Uri.fromFile(new File(imagePaths[i]));
                RotatingImageFilter stickerOverlay = new RotatingImageFilter(uri, 0);
                // Only the last path is selected, so the listener hears one selection per batch.
                boolean selected = (i == imagePaths.length - 1);
                addTextAndStickerOverlay(stickerOverlay, selected);
            }
        }
    }

    public void addTextOverlay(String imagePath, String text) {
        if(imagePath != null) {
            Uri imageUri = Uri.fromFile(new File(imagePath));
            final PathImageFilter pathImageFilter = new PathImageFilter(imageUri, text);
            addTextAndStickerOverlay(pathImageFilter, true);
        }
    }

    // -- TouchInput.Callback interface -----------------------------------------

    @Override
    public void onOverlayReleased(OverlayLayout overlay, TouchInput.TouchPoint tp) {
    }

    @Override
    public boolean onOverlayTouched(OverlayLayout overlay, TouchInput.TouchAction action, TouchInput.TouchPoint tp) {
        // Refreshes only when the overlay reports that the touch changed it.
        if (overlay.applyTouchEvent(action, blendMode, tp.getPointerIndex())) {
            refresh();
            return true;
        }
        return false;
    }

    @Override
    public void fillOverlayRect(OverlayLayout overlay, TouchInput.TouchAction action) {
        // Bit 1 of blendMode picks which of the two scale flags is set, and bit 0 gives the last
        // flag; blendMode 2 yields false, true, false.
        action.setTransform(overlay.getPosX(), overlay.getPosY(), (blendMode & 2) == 0, overlay.getScale(),
                (blendMode & 2) != 0, overlay.getScale(), overlay.getScale(), (blendMode & 1) != 0, overlay.getRotation());
    }

    /**
     * Must run on the GL thread, as loadDrawing arranges.
     */
    public void loadDrawingBitmap(Bitmap bitmap) {
        ((BitmapTextureFilter) drawingOverlay).setBitmap(bitmap);
        drawingOverlay.onSizeChanged(displayWidth, displayHeight);
        drawingOverlay.resize((int) surfaceWidth, (int) surfaceHeight);
    }

    public void loadDrawing(final Bitmap bitmap) {
        logBuilder.append(" loadDrawing()");
        L.d(TAG, "loadDrawing()");
        listener.onReset();
        queueEvent(() -> {
                loadDrawingBitmap(bitmap);
                listener.onClear();
        });
    }

    public void removeOverlay(OverlayLayout layout) {
        // The selection is cleared and reported as null even when the removed layout was not
        // selected; a render is requested in every case.
        if (overlays != null && overlays.size() > 0) {
            overlays.remove(layout);
            listener.onOverlayRemoved(layout);
            selectedOverlay = null;
            listener.onOverlaySelected(null);
        }
        requestRender();
    }

    public void removeStickerOverlay(OverlayLayout layout) {
        textAndStickerOverlays.remove(layout);
        selectedOverlay = null;
        listener.onOverlaySelected(null);
        refresh();
    }

    public void removeTextOverlay(OverlayLayout layout) {
        textAndStickerOverlays.remove(layout);
        selectedOverlay = null;
        listener.onOverlaySelected(null);
        refresh();
    }

    /**
     * Acts like a dirty bit to flag the need for a screen update.
     */
    protected void refresh() {
        requestRender();
    }

    public void updateEffect(final Effect effect) {
        // Applies and commits on the caller's thread without a render request, unlike applyEffect.
        if (glOverlay != null) {
            ((EffectOverlay) glOverlay).applyEffect(effect);
            ((EffectOverlay) glOverlay).commitEffect();
        }
    }
}
