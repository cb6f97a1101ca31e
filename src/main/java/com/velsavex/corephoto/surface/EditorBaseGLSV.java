/*
 * Hosts an OpenGL ES 2 photo editor surface that draws a background, a stack of image overlays,
 * and text and sticker overlays, and lets touch gestures pick and move them. Touch events go to a
 * MultiTouchController, which calls back into getDraggableObjectAtPoint, getPositionAndScale and
 * setPositionAndScale to hit-test and transform the overlay under the finger. Changes that touch
 * GL state are posted with queueEvent so they run on the render thread, and a redraw is requested
 * only when needed. GL setup runs in order: onSurfaceCreated builds the background and border
 * overlays and inits the existing overlays, then onSurfaceChanged sizes and loads everything.
 */
package com.velsavex.corephoto.surface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

import com.velsavex.corephoto.controller.MultiTouchController;
import com.velsavex.corephoto.controller.MultiTouchController.MultiTouchObjectCanvas;
import com.velsavex.corephoto.controller.MultiTouchController.PointInfo;
import com.velsavex.corephoto.controller.MultiTouchController.PositionAndScale;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.BgOverlay;
import com.velsavex.corephoto.surface.overlay.BorderOverlay;
import com.velsavex.corephoto.surface.overlay.sticker.StickerManager;
import com.velsavex.corephoto.surface.overlay.sticker.StickerOverlay;
import com.velsavex.corephoto.surface.overlay.text.TextManager;
import com.velsavex.corephoto.surface.overlay.text.TextOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Base app editor class to support multiple overlays
 */
public class EditorBaseGLSV extends CmGLSV implements MultiTouchObjectCanvas<Overlay> {

    private static final String TAG = "EditorBaseGLSV";

    /**
     * Built with this view as its canvas, so every gesture it decodes comes back through the
     * MultiTouchObjectCanvas methods below.
     */
    private MultiTouchController multiTouchController = new MultiTouchController(this);
    /**
     * Reused holder that setPositionAndScale copies each touch into, so the number of touch points
     * can be read without allocating per event.
     */
    private PointInfo currTouchPoint = new PointInfo();

    /**
     * Mode bits tested by getPositionAndScale: bit 1 enables rotation and bit 2 switches from
     * uniform to separate X/Y scaling; trackballClicked cycles 1, 2, 0, so mode 1 rotates with
     * uniform scale, mode 2 scales X and Y apart without rotating, and mode 0 only scales
     * uniformly.
     */
    public static final int UI_MODE_ANISOTROPIC_SCALE = 2;
    public static final int UI_MODE_ROTATE = 1;
    private int mUIMode = UI_MODE_ROTATE;

    /**
     * Selected Overlay will be here
     */
    protected Overlay selectedOverlay;

    protected BgOverlay surfaceBgOverlay;

    protected StickerManager stickerManager;
    protected TextManager textManager;

    /**
     * List of overlays drawn on the surface
     */
    public List<Overlay> overlays = new ArrayList<>();

    /**
     * Overlay Border Display
     */
    protected Overlay borderOverlay;

    // default texture ID list for loading of different overlay types
    // textOverlay, stickerOverlay, fbo; add more when needed
    protected int startTextureId = 0, textTextureId = startTextureId + 7, stickerTextureId = startTextureId + 8;

    /**
     * Patterns list for background
     */
    protected List<IOperation> patterns = HelperUtils.loadPatterns(getContext());

    public EditorBaseGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * add overlays by files param will be path
     *
     * @param files
     */
    public void addOverlays(final File... files) {
        // Overlays are created on the GL thread because they need the current surface size and a
        // live context.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null) {
                    for (File file : files) {
                        // The list size before this add is passed, which equals the index the new
                        // overlay takes in the list.
                        OpenGLOverlay overlay = new OpenGLOverlay(file.getAbsolutePath(), 0, (int) surWidth, (int) surHeight, overlays.size(), 1);
                        overlays.add(overlay);
                    }
                    // The first overlay becomes curOverlay, which setOperation targets; this
                    // expects the list to hold at least one overlay, since get(0) on an empty list
                    // throws IndexOutOfBoundsException.
                    curOverlay = (OpenGLOverlay) overlays.get(0);
                }
            }
        });

    }

    public void addStickerOverlay(final String path) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                stickerManager.addOverlay(path);
                requestRender();
            }
        });
    }

    /**
     * add a text overlay
     *
     * @param text
     */
    public void addTextOverlay(final String text) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (text != null) {
                    textManager.addTextOverlay(text);
                    requestRender();
                }
            }
        });
    }

    public void changeTextFont(final TextOverlay overlay, String fontName) {
        // The font name is set on the calling thread, while the text bitmap is rebuilt on the GL
        // thread where its texture lives.
        overlay.setFontName(fontName);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                textManager.reload(overlay);
            }
        });
    }

    /**
     * Remove all overlay
     */
    public void clearOverlays() {
        // Runs on the calling thread, not through queueEvent, and requests no redraw, so the
        // change shows on the next frame.
        overlays.clear();
    }

    /**
     * clear selected overlay
     */
    public void clearSelectedOverlay() {
        selectedOverlay = null;
    }

    @Override
    protected void drawFrame() {
        GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT);

        // reset viewport before drawing
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);

        // The background is drawn first so that overlays blend on top of it.
        surfaceBgOverlay.draw();

        // List order is draw order, so the last overlay ends up on top; liftUpOverlay and
        // putDownOverlay rely on this.
        for (Object o : overlays) {
            ((Overlay) o).draw();
        }
    }

    @Override
    protected void drawStickers() {
        if (stickerManager == null) {
            return;
        }

        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        stickerManager.draw();

        // if current overlay is a sticker overlay, then we display the border, that helps user to
        // manipulate the sticker (size, location, etc.)

        if (requestToCapture || selectedOverlay == null || !(selectedOverlay instanceof StickerOverlay)) {
            return;
        }

        // The border copies the selected overlay's size, position, scale and angle so it is drawn
        // exactly around it.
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

        // border thickness
        ((BorderOverlay) borderOverlay).setBorderThickness(10f);

        borderOverlay.draw();
    }

    @Override
    protected void drawTexts() {
        if (textManager == null) {
            return;
        }

        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        textManager.draw();

        // if current overlay is a text overlay, then we display the border, that helps user to
        // manipulate the text (size, location, etc.)

        if (requestToCapture || selectedOverlay == null || !(selectedOverlay instanceof TextOverlay)) {
            return;
        }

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

        // border thickness
        ((BorderOverlay) borderOverlay).setBorderThickness(10f);

        borderOverlay.draw();
    }

    @Override
    public Overlay getDraggableObjectAtPoint(PointInfo touchPoint) {

        // Hit testing goes texts first, then stickers, then image overlays, so a text lying over a
        // sticker wins the touch; textManager must already exist, which loadTextOverlays ensures
        // during onSurfaceChanged.
        Overlay overlay = textManager.getDraggableObjectAtPoint(touchPoint);

        if (overlay == null && stickerManager != null) {
            overlay = stickerManager.getDraggableObjectAtPoint(touchPoint);
        }

        if (overlay == null) {
            // search from the topmost overlay down; touch coordinates are relative to the surface center
            for (int i = overlays.size() - 1; i >= 0; i--) {
                Overlay o = (Overlay) overlays.get(i);
                // Touch coordinates are shifted to the surface center before the test; on a
                // 1080x1920 surface a touch at (540, 960) is tested as (0, 0).
                if (o.containsPoint(touchPoint.getX() - surWidth / 2.0f, touchPoint.getY() - surHeight / 2.0f)) {
                    overlay = o;
                    break;
                }
            }
        }

        // The listener is told only when the selection changes, and touching empty space selects
        // null, which also hides the border.
        if (overlay != selectedOverlay) {
            selectedOverlay = overlay;
            listener.onOverlaySelect(selectedOverlay);
            // redraw to show the new selection
            requestRender();

        }
        return overlay;
    }


    @Override
    public void getPositionAndScale(Overlay object, PositionAndScale objPosAndScaleOut) {
        // For uniform scaling the mean of the two scales is reported; scaleX 1.0 and scaleY 2.0
        // give 1.5.
        objPosAndScaleOut.set(object.getCenterX(),
                object.getCenterY(),
                (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
                (object.getScaleX() + object.getScaleY()) / 2,
                (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
                object.getScaleX(),
                object.getScaleY(),
                (mUIMode & UI_MODE_ROTATE) != 0,
                object.getAngle());
    }

    protected void initOpenGLContext() {
        // Every element is expected to be one of the two OpenGLOverlay classes, and its initOpenGL
        // is called either way; any other type throws ClassCastException on the cast.
        for (Object overlay : overlays) {
            if (overlay instanceof OpenGLOverlay) ((OpenGLOverlay) overlay).initOpenGL();
            else ((com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay) overlay).initOpenGL();
        }

        if (textManager != null) {
            textManager.initOpenGL();

        }

        if (stickerManager != null) {
            stickerManager.initOpenGL();

        }
    }

    /**
     * Display this overlay on top of others by adding it to the last position of the list
     *
     * @param overlay
     */
    public void liftUpOverlay(Overlay overlay) {
        // Only an overlay that was in the list is re-added, at the end, making it topmost both for
        // drawing and for hit testing.
        if (overlays.remove(overlay)) {
            overlays.add(overlays.size(), overlay);
        }
        requestRender();
    }

    protected void loadOverlays() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Runs on the GL thread: each overlay is first resized to the surface and then
                // loaded, and the listener hears once after all are done.
                for (Object o : overlays) {
                    ((Overlay) o).updateWH((int) surWidth, (int) surHeight);
                    ((Overlay) o).load();
                }

                listener.onImagesLoaded();
            }
        });
    }

    protected void loadStickerOverlays() {
        if (stickerManager == null) {
            // The manager is created once and then reused; each size change only reinitializes and
            // reloads it.
            stickerManager = new StickerManager(stickerTextureId, getContext());
        }
        stickerManager.initText((int) surWidth, (int) surHeight, maxTextSize);
        stickerManager.reload();
    }

    /**
     * We need to load string bitmap here as well as updating its width and height
     */
    protected void loadTextOverlays() {
        if (textManager == null) {
            textManager = new TextManager(textTextureId, getContext());
        }
        textManager.initText((int) surWidth, (int) surHeight, maxTextSize);
        textManager.reload();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // While a square surface is required, non-square sizes are ignored completely, with no
        // load and no listener call, until a square size arrives.
        if (isSquare() && width != height) {
            return;
        }
        super.onSurfaceChanged(gl, width, height);
        // notify the listener
        listener.onSurfaceChanged(width, height);
        // load text & image overlays
        loadTextOverlays();
        // loadOverlays only queues its work, so image overlays finish loading after this callback
        // returns.
        loadOverlays();

        // Stickers are loaded only when maxNumOfText is above 8.
        if (maxNumOfText > 8) {
            loadStickerOverlays();
        }

        // redraw with the new size
        requestRender();

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // setup some render facts for OpenGL
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        surfaceBgOverlay = new BgOverlay();
        surfaceBgOverlay.initOpenGL();

        borderOverlay = new BorderOverlay();
        ((BorderOverlay) borderOverlay).initOpenGL();
        // start loading assets on OpenGL Context
        initOpenGLContext();

        // notify the listener
        listener.onSurfaceCreated();

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return multiTouchController.onTouchEvent(event);
    }

    /**
     * Move the overlay to the bottom (index at 0)
     *
     * @param overlay
     */
    public void putDownOverlay(Overlay overlay) {
        // Re-inserting at index 0 draws the overlay first, under all others, and makes it the last
        // candidate in hit testing.
        if (overlays.remove(overlay)) {
            overlays.add(0, overlay);
        }
        requestRender();
    }

    /**
     * Remove the overlay from the overlays list
     *
     * @param overlay
     */
    public void removeOverlay(Overlay overlay) {
        // Whatever overlay is removed, the selection is cleared and the listener receives null.
        if (overlays != null && overlays.size() > 0) {
            overlays.remove(overlay);
            listener.onOverlayRemoved(overlay);
            selectedOverlay = null;
            listener.onOverlaySelect(selectedOverlay);
        }
        requestRender();
    }

    public void removeStickerOverlay(Overlay stickerOverlay) {
        stickerManager.removeOverlay(stickerOverlay);
    }

    public void removeTextOverlay(Overlay overlay) {
        textManager.removeOverlay(overlay);

    }

    /**
     * Selection is already tracked in getDraggableObjectAtPoint, so nothing is done here.
     */
    @Override
    public void selectObject(Overlay object, PointInfo touchPoint) {
    }

    @Override
    public void setOperation(final IOperation... operations) {
        Log.d(TAG, " setOperation: ");
        // The base class gets the operations first, then they are applied to curOverlay on the GL
        // thread; if no overlay was added yet, curOverlay is null and they are not applied to any
        // overlay.
        super.setOperation(operations);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (curOverlay != null) {
                    if (operations != null) {
                        curOverlay.setOperations(operations);
                        requestRender();
                    }
                }
            }
        });
    }


    @Override
    public boolean setPositionAndScale(Overlay object, PositionAndScale newObjPosAndScale, PointInfo touchPoint) {
        currTouchPoint.set(touchPoint);

        // The number of touch points goes to setPos with the UI mode, so the overlay can decide
        // what the gesture changes.
        boolean ok = object.setPos(newObjPosAndScale, mUIMode, currTouchPoint.getNumTouchPoints());
        // The listener is notified of the move even when setPos rejects it, but a redraw is
        // requested only on success.
        listener.onOverlayMove(object);
        if (ok)
            requestRender();

        return ok;
    }

    /**
     * swap overlays
     *
     * @param overlayAIndex
     * @param overlayBIndex
     */
    public void swapOverlays(int overlayAIndex, int overlayBIndex) {
        // Indices out of range make Collections.swap throw IndexOutOfBoundsException; no redraw is
        // requested.
        Collections.swap(overlays, overlayAIndex, overlayBIndex);
    }

    public void trackballClicked() {
        mUIMode = (mUIMode + 1) % 3;
        requestRender();
    }

    /**
     * update Surface Background Color or pattern; the top byte selects the type
     *
     * @param color
     */
    public void updateBackground(int color) {
        // The top byte selects the kind: 0x00336699 has type 0 and goes whole to setColor, while
        // 0x01000003 has type 1 and selects pattern index 3; other types are ignored.
        int type = (color >> 24) & 0xFF;
        if (type == 0) { // color
            surfaceBgOverlay.setColor(color);
            requestRender();
        } else if (type == 1) { //pattern
            final int patternPos = color & 0xFFFFFF;
            // Pattern operations are applied on the GL thread, where an index past the patterns
            // list would throw.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    surfaceBgOverlay.setOperations((IOperation) patterns.get(patternPos));
                    requestRender();
                }
            });
        }
    }
}
