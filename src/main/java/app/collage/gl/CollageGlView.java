package app.collage.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLES20;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.gl.base.Listener;
import app.gl.effect.ColorOverlayFilter;
import app.gl.effect.layer.GlImageOverlay;
import app.gl.effect.layer.OverlayLayout;
import app.gl.overlay.GlImageLayer;
import app.gl.overlay.ImageLayer;
import app.gl.overlay.MaskRenderer;
import app.gl.op.Texture;
import texture.edit.curve.CollageLayout;
import texture.edit.curve.CurveTexture;
import app.gl.render.BaseCollageGLSV;
import app.photo.collage.editor.gl.touch.TouchInput;
import com.velsavex.corephoto.log.L;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;

/**
 * GL surface view that draws the collage cells through a stencil mask
 * and handles the selection of cells by touch.
 */
public class CollageGlView extends BaseCollageGLSV {
    private static final String TAG = "CmGLSV";

    protected CollageLayout collage;
    protected ColorOverlayFilter backgroundRenderer;
    protected MaskRenderer maskRenderer;

    private boolean reselected;
    private ByteBuffer pixelBuffer;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private float offsetY = 0f;
    private float offsetX = 0f;
    private float zoom = 1f;
    protected int stencilCount;
    protected int selectedIndex;
    private int pendingIndex;
    private float scaleFactor = 1f;

    GestureDetector gestureDetector = new GestureDetector(getContext(), new TapListener());

    public CollageGlView(Context context, Listener listener, StringBuilder builder) {

        super(context, listener, builder);
        borderRadius = 0.05f;
        selectedIndex =-1;

    }


    /**
     * Looks up the cell under the given screen point in the alpha mask.
     * <p>
     * Each cell is written to the mask with the value {@code index + 1};
     * this converts it back to a zero-based cell index.
     *
     * @param x horizontal coordinate in screen space
     * @param y vertical coordinate in screen space
     * @return the cell index,
     *         {@code -1} where the mask holds no cell,
     *         or {@code -2} if the point lies outside the mask buffer
     */
    private int findOverlayIndex(int x, int y) {
        // The mask is ALPHA_8, one byte per pixel, so the byte index is row times row width plus
        // column, all in mask pixels. With scaleFactor 1 and a 1080 wide surface, the point (10,
        // 2) reads byte 2 * 1080 + 10 = 2170.
        int idx = (int) ((int) (y * scaleFactor) * surfaceWidth * scaleFactor
                + (int) (x * scaleFactor));
        if (idx >= 0 && idx < pixelBuffer.limit()) {
            // The mask is read as unsigned, so a byte of 0 gives -1 (no cell), and a byte of 1
            // gives cell 0.
            int pixelValue = pixelBuffer.get(idx) & 0x000000FF;
            return pixelValue - 1;
        } else
            return  -2;
    }

    /* runs on the GL thread */
    private void refreshBorderMask() {
        /* just draw the mask, no inset needed */
        collage.setStrokeWidth(borderWidth);
        collage.setCornerRadius(borderRadius);
        collage.draw(maskCanvas);
        maskRenderer.resize((int) (surfaceWidth  * scaleFactor)
                , (int) (surfaceHeight * scaleFactor));
        maskRenderer.setMaskBitmap(maskBitmap);
        maskRenderer.onSizeChanged((int) surfaceWidth, (int) surfaceHeight);
        requestRender();
    }

    /**
     * Redraws the alpha mask of the collage and copies it into the pixel buffer
     * used to find the cell under a touch.
     */
    private synchronized void rebuildMask(boolean sizeHasChangedAData, boolean fromSize) {
        final int w = (int) (surfaceWidth  * scaleFactor);
        final int h = (int) (surfaceHeight * scaleFactor);
        if (collage != null) {
            collage.setStrokeWidth(borderWidth);
            collage.setCornerRadius(borderRadius);
            if (fromSize)
                collage
                        .setDimensions(w, h);
            L.d(TAG, "setCollage() width:" + w + " height:" + h + " sizeMayChange:" + sizeHasChangedAData);
            if (maskBitmap != null) {
                maskBitmap.recycle();
            }
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
            maskBitmap.setHasAlpha(true);
            maskCanvas = new Canvas(maskBitmap);
            // A new Canvas starts with no transform. The offset and zoom fields are reset to
            // match, because applyInset applies only the change from them.
            offsetY = 0f;
            offsetX = 0f;
            zoom = 1f;
            applyInset(borderWidth);
            collage.draw(maskCanvas);
            if (selectedIndex !=-1)
                collage.drawOutline(maskCanvas, selectedIndex , dividerThickness);

            /* maskBitmap copies surface onto the pixel buffer */
            if (pixelBuffer != null && (!sizeHasChangedAData)) {
                ((Buffer) pixelBuffer).clear();
            } else {
                // One byte per ALPHA_8 pixel. A 1080 x 1920 mask needs 2,073,600 bytes.
                pixelBuffer = ByteBuffer.allocate(w * h);
            }
            maskBitmap.copyPixelsToBuffer(pixelBuffer);

            /* hand bitmap & size to the mask renderer */
            maskRenderer.resize(w, h);
            maskRenderer.setMaskBitmap(maskBitmap);
            maskRenderer.onSizeChanged(w, h);
            /* save # of stencil levels */
            stencilCount = collage.getLevel();
        }
    }

    private void updateOverlays(boolean needWorkaround){
        if (collage != null) {
            for (int i = 0; i < overlays.size(); i++) {
                ImageLayer overlay = (ImageLayer) overlays.get(i);
                overlay.setFrozen(needWorkaround);
                RectF bounds = ((CurveTexture) collage).getPathBounds(i);
                overlay.setBounds(bounds, scaleFactor);
            }
        }
    }
    /** Shrinks the mask drawing area by the given border fraction. */
    private void applyInset(float inset) {
        float insetX = surfaceWidth  * inset / 2f * scaleFactor;
        float insetY = surfaceHeight * inset / 2f * scaleFactor;
        float targetZoom = 1f - inset;
        // The translate and scale are relative to what maskCanvas already carries. offsetX,
        // offsetY and zoom must always mirror that transform. With width 1000, inset 0.1 and scale
        // 1, a first call translates by 50 and scales by 0.9. Repeating the same inset then
        // changes nothing.
        float dx = insetX - offsetX;
        float dy = insetY - offsetY;

        maskCanvas.translate(dx / zoom, dy / zoom);
        maskCanvas.scale(targetZoom / zoom, targetZoom / zoom);

        offsetX = insetX;
        offsetY = insetY;
        zoom    = targetZoom;

    }

    /** Redraws the alpha mask on the GL thread. */
    private void queueMaskRedraw() {

        queueEvent(() -> {
            int w = (int) (surfaceWidth  * scaleFactor);
            int h = (int) (surfaceHeight * scaleFactor);
            collage.draw(maskCanvas);
            if (selectedIndex != -1)
                collage.drawOutline(maskCanvas, selectedIndex, (int) (dividerThickness * scaleFactor));
            /* give the fresh mask to the mask renderer */
            maskRenderer.resize(w, h);
            maskRenderer.setMaskBitmap(maskBitmap);
            maskRenderer.onSizeChanged((int) surfaceWidth, (int) surfaceHeight);

        });
    }

    @Override
    public void clearSelection() {
        // The cleared index is kept in pendingIndex so a later loadPendingImage or
        // loadSelectedImage fills that cell. With no selection it becomes -1, and those loads do
        // nothing.
        if ((pendingIndex = selectedIndex) != -1) {

            selectedIndex = -1;
            queueMaskRedraw();

        }
        super.clearSelection();
    }


    public void setLayout(CollageLayout collage, boolean rebuildMask) {

        // A different layout instance forces the overlays to be frozen and re-bounded, even when
        // the mask buffer is kept.
        boolean forceRebuild = rebuildMask || (this.collage != collage);
        this.collage = collage;
        /* notify the collage of the up-to-date size */
        collage.setDimensions((int) (surfaceWidth * scaleFactor), (int) (surfaceHeight * scaleFactor));

        queueEvent(()->{
            rebuildMask(rebuildMask, false);
            updateOverlays(forceRebuild);
        });

    }

    public void loadPendingImage(Uri imageUri){
        if (pendingIndex >=0 && pendingIndex < overlays.size()) {
            selectedIndex = pendingIndex;
            //once pressed the overlay will change no matter the previous is null or not.
            selectedOverlay = overlays.get(selectedIndex);
            if (selectedOverlay != null){
                ((GlImageOverlay)selectedOverlay).setLoaded(false);
                ((ImageLayer)selectedOverlay).setSelectable(false);
                selectedOverlay.setImageUri(imageUri);
                listener.onOverlaySelected(selectedOverlay);
            }
        }
    }

    @Override
    protected void drawOverlays() {
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        GLES20.glClearColor(0.25f, 0.25f, 0.25f, 1f);
        // With no cells, nothing is drawn beyond setting the clear colour.
        if (stencilCount ==0)
            return;
        /* prepare stencil */
        baseRenderer.draw();
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        /* clear buffer*/
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
        // Colour and depth writes stay off, so the mask passes change only the stencil buffer.
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);

        /* draw the alpha-mask into the stencil buffer */
        for (int i = 1; i <= stencilCount; ++i) {
            // Mask level i writes stencil value i and is drawn with alpha i/256. Level 3, for
            // example, uses alpha 0.0117.
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, i * 1, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            maskRenderer.setAlpha(i * 1.0f / 256.0f);
            maskRenderer.draw();
        }

        if (selectedIndex != -1  && !capturePending){
            // Stencil value 10 marks the selected cell. This pass runs after the level passes, so
            // it overwrites their values there. Those pixels then skip the cell fill and take the
            // red fill below. Cell levels stay apart from it only while stencilCount is below 10.
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, 10 * 1, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            maskRenderer.setAlpha(10 * 1.0f / 256.0f);
            maskRenderer.draw();
        }
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);
        // Gray is the fill for the first level before any overlay colour is set.
        backgroundRenderer.setColor(Color.GRAY);
        // fill every cell with its background, then its image
        for (int i = 1; i <= stencilCount; ++i) {
            // EQUAL i limits this fill to cell i. Overlay i - 1 belongs to stencil level i.
            GLES20.glStencilFunc(GLES20.GL_EQUAL, i*1, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            backgroundRenderer.draw();
            // A level with no overlay gets only the fill already drawn with the colour left in
            // backgroundRenderer.
            if (i - 1 < overlays.size()) {
                ImageLayer animatedImageLayer = (ImageLayer) overlays.get(i - 1);
                backgroundRenderer.setColor(animatedImageLayer.getColor());
                backgroundRenderer.draw();
                if(animatedImageLayer.hasImage()) {
                    animatedImageLayer.draw();
                    onOverlayDrawn(animatedImageLayer);
                }
            }
        }
        // highlight the selected cell
        if (selectedIndex != -1  && !capturePending){
            GLES20.glStencilFunc(GLES20.GL_EQUAL, 10 * 1, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            backgroundRenderer.setColor(Color.RED);
            backgroundRenderer.draw();
        }

        // all work done clear the stencil test
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
    }

    public void loadSelectedImage(Uri selectedImage) {
        if (pendingIndex >=0 && pendingIndex < overlays.size()) {

            selectedIndex = pendingIndex;
            //once picked the overlay will change no matter the previous is null or not.
            selectedOverlay = overlays.get(selectedIndex);
            if (selectedOverlay != null){
                selectedOverlay.setImageUri(selectedImage);
                ((GlImageOverlay)selectedOverlay).setLoaded(false);
                ((ImageLayer)selectedOverlay).setSelectable(false);
                listener.onOverlaySelected(selectedOverlay);
            }
        }
    }

    @Override
    public void renderAtSize(int width, int height) {
        // rebuild the mask at the requested size
        float mWidth = surfaceWidth;
        float mHeight= surfaceHeight;
        // The surface size is swapped for the requested size so the mask and cell bounds are
        // rebuilt for that output. Both rebuilds pass true because the buffer size changes each
        // time.
        this.surfaceWidth = width;
        this.surfaceHeight= height;
        rebuildMask(true, true);
        // now call the base implementation
        super.renderAtSize(width, height);
        //set the previous dimensions back
        this.surfaceWidth = mWidth;
        this.surfaceHeight= mHeight;
        rebuildMask(true, true);
    }

    @Override
    public OverlayLayout selectOverlayAt(TouchInput.TouchPoint touchPoint) {
        //select an overlay base on touch point
        OverlayLayout selectedOverlay = hitTest(textAndStickerOverlays, touchPoint);

        //bring the touched sticker or text to the top
        if (textAndStickerOverlays.size() > 1 && selectedOverlay != null)
            moveToTop(textAndStickerOverlays, selectedOverlay);

        if (selectedOverlay == null)
        {
            int x = (int) touchPoint.getX();
            int y = (int) touchPoint.getY();
            int selectedOverlayIndex = findOverlayIndex(x,y);

            // Both -1 (no cell) and -2 (outside the mask) fall through to clearing the cell
            // selection.
            if (selectedOverlayIndex >= 0 && selectedOverlayIndex < overlays.size()){
                //mark the overlay selected
                selectedOverlay = overlays.get(selectedOverlayIndex);
                if (this.selectedIndex != selectedOverlayIndex){
                    // re-trigger a new focused overlay around the selection
                    this.selectedIndex = selectedOverlayIndex;
                    queueMaskRedraw();
                    requestRender();
                }
            }else if (this.selectedIndex != -1) {
                /*e.g click outside the collage*/
                // re-trigger removing the selected area focused.
                this.selectedIndex = -1;
                queueMaskRedraw();
                requestRender();
            }

        }else if (this.selectedIndex != -1){
            /*a sticker or a text is selected: clear the selected cell */
            // re-trigger removing the selected area focused.
            this.selectedIndex = -1;
            queueMaskRedraw();
            requestRender();
        }

        // The previously selected image layer is reset only when the selection moves to a
        // different overlay.
        if (selectedOverlay != this.selectedOverlay){
            /* reset the previously selected image layer */
            if (this.selectedOverlay instanceof GlImageLayer)
                ((GlImageLayer) this.selectedOverlay).reset();

            /*if the selectedOverlay is different the previous selected */
            this.selectedOverlay = selectedOverlay;
            if (this.selectedOverlay instanceof ImageLayer)
                ((ImageLayer) this.selectedOverlay).setIndex(selectedIndex);
            listener.onOverlaySelected(this.selectedOverlay);
            // make sure the render is requested
            requestRender();
            reselected = false;
        }
        else if (this.selectedOverlay != null && this.selectedOverlay instanceof ImageLayer){
            /* the same image cell was touched again */
            reselected = true;
        }

        return selectedOverlay;
    }

    @Override
    public void swapOverlays(int from, int to) {

        Collections.swap(overlays, from, to);
        selectedOverlay = overlays.get(to);

        ((ImageLayer) overlays.get(from)).setSelectable(false);
        ((ImageLayer) overlays.get(to)).setSelectable(false);
        // Bounds are given by list position, so the swapped layers take the bounds of their new
        // cells.
        updateOverlays(false);

    }

    @Override
    public int getNumOfEmptyOverlays() {
        int few = 0 ;
        for (OverlayLayout overlay : overlays){
            // A cell counts as empty when its image URI is null.
            if (overlay.getImageUri() == null)
                few++;
        }
        return few;
    }

    @Override
    public RectF getViewPort() {
        if (selectedIndex >=0  && selectedIndex < overlays.size())
            return ((CurveTexture)collage).getPathBounds(selectedIndex);
        // No cell is selected, so there is no viewport.
        return null;
    }

    @Override
    public void fillEmptyOverlays(Uri... uris) {
        int i = 0 ;
        for (OverlayLayout glImageLayer : overlays){
            // URIs fill empty cells in overlay order. Extra URIs are ignored, and with too few the
            // remaining cells stay empty.
            if (glImageLayer.getImageUri() == null && i < uris.length){
                glImageLayer.setImageUri(uris[i++]);
                ((GlImageOverlay)glImageLayer).setLoaded(false);
                ((ImageLayer)glImageLayer).setSelectable(false);
            }
        }

        if (selectedIndex != -1){
            OverlayLayout selectedOverlay = overlays.get(selectedIndex);
            listener.onOverlaySelected(selectedOverlay);
        }
    }

    @Override
    protected void onMySurfaceCreated() {

        // The renderers are recreated for each new surface, before the base class setup runs.
        maskRenderer = new MaskRenderer();
        maskRenderer.init();
        backgroundRenderer = new ColorOverlayFilter();
        backgroundRenderer.init();
        super.onMySurfaceCreated();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every overlay is treated as a GlImageLayer here, so all of them must be one when an
        // image layer is selected.
        if (event.getAction() == MotionEvent.ACTION_UP && selectedOverlay instanceof GlImageLayer) {
            L.d(TAG, "selectedOverlay up");
            for (OverlayLayout layer : overlays) {
                ((GlImageLayer) layer).resetScale(this);
            }
        }
        if (gestureDetector.onTouchEvent(event)){
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setBorderRadius(float radius) {
        borderRadius = radius;
        queueEvent(this::refreshBorderMask);

    }

    @Override
    public void setBorderWidth(float border) {
        // The inset is applied before borderWidth is stored. refreshBorderMask then redraws the
        // mask with the new width.
        applyInset(border);
        borderWidth = border;
        queueEvent(this::refreshBorderMask);

    }

    @Override
    public void setEnableOverlayRotate(boolean enableRotate) {
        this.enableRotate = enableRotate;
        for (OverlayLayout layer: textAndStickerOverlays){
            layer.setRotatable(enableRotate);
        }
    }

    @Override
    public void setOperation(Texture... texture) {

        L.d(TAG, " setOperation: " );
        listener.onReset();
        // The programs are rebuilt on the GL thread. onReset is sent before the work is queued,
        // and onClear after it finishes.
        queueEvent(() -> {
            for (int i = 0; i < overlays.size(); i++) {
                GlImageOverlay gil = (GlImageOverlay) overlays.get(i);
                // Overlay 0 builds the filter textures, and every later overlay shares its texture
                // units. Overlay 0 must therefore be handled first.
                if (i == 0){
                    gil.setFilters(texture);
                }else{
                    gil.buildProgram(false, texture);
                    gil.setTextureUnits(((GlImageOverlay) overlays.get(0)).getTextureUnits());
                }
            }
            requestRender();
            listener.onClear();
        });
    }

    @Override
    public void addImages(Uri... imageUris) {
        // A null array adds nothing.
        if (imageUris != null)
            for (Uri imageUri : imageUris){
                ImageLayer imageLayer = new ImageLayer(getContext(), 0, imageUri, (0));
                overlays.add(imageLayer);
            }
    }

    protected void onOverlayDrawn(ImageLayer animatedImageLayer) {

    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            L.d(TAG, "onDoubleTap() selectedOverlay:" + selectedOverlay);
            // Double tap toggles zoom only for an image layer.
            if (selectedOverlay != null && selectedOverlay instanceof GlImageLayer) {
                ((GlImageLayer) selectedOverlay).toggleZoom(CollageGlView.this);
                return true;
            }

            return super.onDoubleTap(e);
        }

        /*
         * Tapping the already selected cell again resets its layer
         * and clears the selection.
         * */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            int ix = findOverlayIndex((int) e.getX(), (int) e.getY());
            /* if still inside the same overlay and the overlay is already selected reset layer */
            if (ix == selectedIndex && reselected){
                if (selectedOverlay != null && selectedOverlay instanceof GlImageLayer)
                    ((GlImageLayer) selectedOverlay).reset();
                clearSelection();
                requestRender();
                reselected = false;
                listener.onOverlaySelected(null);
            }
            return true;
        }
    }
}
