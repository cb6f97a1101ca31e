/*
 * Draws the collage preview on a GL surface: a background layer, then each layout cell in its own
 * viewport showing either a stored capture or the live camera, fitted to the cell and masked with
 * rounded corners. Capture goes cell by cell, with deliverCapture copying each cell into a
 * texture, signalling the listener with null and advancing drawnCount, until the last cell, when
 * the whole surface is read as the final image. drawnCount is shared by clearFrame and
 * deliverCapture, and setOperation replaces the layout and discards stored cells.
 */
package app.camera.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.SurfaceHolder;

import app.camera.filter.split.SplitScreenFilter;
import app.camera.preview2.CameraPreviewView;
import app.gl.base.Listener;
import com.velsavex.corephoto.surface.util.OpenGLUtils;
import app.gl.op.Texture;
import app.gl.overlay.GlRoundRectMaskLayer;
import com.velsavex.corephoto.log.L;

import app.photo.studio.editor.gl.op.collage.layout.CollageLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraGlSurfaceView extends CameraPreviewView {
    /**
     * One GL texture name per cell, indexed by cell number, where 0 means no stored capture, which
     * limits layouts to 20 cells.
     */
    private int[] textures = new int[20];
    /**
     * Number of cells already captured, which is also the index of the next cell to capture.
     */
    private int drawnCount = 0;
    private List<Bitmap> bitmaps = new ArrayList<>();
    private float borderWidth = 0.01f;
    private float borderRadius = 0.0f;
    private CollageLayout layout;
    /**
     * Cell that computeScale fits into; clearFrame sets it before each call.
     */
    private int currentIndex;
    private float scaleX;
    private float scaleY;
    private float offsetX;
    private float offsetY;
    private GlRoundRectMaskLayer renderer;

    public CameraGlSurfaceView(Context context, Listener listener, StringBuilder logBuilder) {
        super(context, listener, logBuilder);
    }

    private void recycleBitmaps() {
        for (Bitmap bitmap2 : this.bitmaps) {
            if (bitmap2 != null) {
                bitmap2.recycle();
            }
        }
        this.bitmaps.clear();
    }

    // Fits the preview aspect ratio into the current collage cell
    private void computeScale() {
        if (currentIndex >= layout.getCount()) {
            return;
        }
        RectF rectF = layout.getRect(currentIndex);
        // A layout rect's right and bottom hold the cell's width and height fractions, not its far
        // edges, as the viewport calls also show.
        float cellWidth = surfaceWidth * rectF.right;
        float cellHeight = surfaceHeight * rectF.bottom;
        float scaledHeight;
        float scaledWidth;
        if (cellHeight >= cellWidth) {
            scaledHeight = previewHeight;
            scaledWidth = previewWidth;
            // Crops the preview to the cell's aspect ratio. For a 300x600 cell and a 720x1280
            // preview, 2 is at least 1.78, so scaledWidth is 640, scaleX about 0.889 and offsetX
            // about 0.056.
            if (cellHeight / cellWidth >= scaledHeight / scaledWidth) {
                scaledWidth = cellWidth * scaledHeight / cellHeight;
            } else {
                scaledHeight = cellHeight * scaledWidth / cellWidth;
            }
        } else {
            scaledWidth = previewWidth;
            scaledHeight = previewHeight;
            if (!(cellWidth / cellHeight >= scaledWidth / scaledHeight)) {
                scaledWidth = cellWidth * scaledHeight / cellHeight;
            } else {
                scaledHeight = cellHeight * scaledWidth / cellWidth;
            }
        }
        scaleX = scaledWidth / previewWidth;
        scaleY = scaledHeight / previewHeight;
        // The offsets centre the cropped window within the preview texture.
        offsetX = (1f - scaleX) / 2;
        offsetY = (1f - scaleY) / 2;
    }

    public void resetDrawnCount() {
        drawnCount = 0;
    }

    // The high byte selects a solid color (0) or a pattern index (1)
    public void updateBackground2(final int got) {
        if (bgRenderer != null) {
            // For example, 0x01000003 gives type 1 and pattern index 3, and 0x00112233 gives type
            // 0, a color.
            final int type = (got >> 24) & 0x000000FF;
            L.d("CameraGLSV", "updateBackground() type:" + type);
            if (type == 0) {
                bgRenderer.setSplitMode(got);
                renderer.setColor(got);
                requestRender();
            } else if (type == 1) {
                // Pattern changes run on the GL thread through queueEvent, while a color change is
                // applied directly.
                queueEvent(() -> {
                    int index = (got & 0x00FFFFFF);
                    // An out-of-range index falls back to 0, and an empty filter list leaves the
                    // filters unchanged.
                    if (index >= filters.size()) {
                        index = 0;
                    }
                    if (filters.size() > index) {
                        bgRenderer.setFilters(filters.get(index));
                        renderer.setFilters(filters.get(index));
                    }
                    renderer.setTextureUnits(bgRenderer.getTextureUnits());
                    requestRender();
                });
            }
        }
    }

    @Override
    protected void deliverCapture() {
        if (capturePending) {
            // With 4 cells, draws 0 to 2 store single cells, and on the fourth the frame already
            // shows every stored cell plus the live one, so the whole surface is read as the
            // composite.
            if (drawnCount == layout.getCount() - 1) {
                super.onImageReady(readPixels(0, 0, getWidth(), getHeight()));
                recycleBitmaps();
            } else {
                RectF rectF = layout.getRect(drawnCount);
                // Reads the cell by pixel origin and size, the same rectangle clearFrame uses for
                // its viewport.
                Bitmap bitmap = readPixels((int) (rectF.left * surfaceWidth), (int) (rectF.top * surfaceHeight), (int) (rectF.right * surfaceWidth), (int) (rectF.bottom * surfaceHeight));
                // Deletes the texture previously stored for this cell so it is not leaked before
                // the slot is reused.
                if (textures[drawnCount] != 0) {
                    GLES20.glDeleteTextures(1, textures, drawnCount);
                }
                textures[drawnCount] = OpenGLUtils.loadTexture(bitmap);
                bitmaps.add(bitmap);
                // Clearing capturePending stops later frames from reading again, and the null
                // callback lets the mode start the next capture.
                capturePending = false;
                listener.onBitmapReady(null);
                drawnCount++;
            }
        }
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    @Override
    public void onMySurfaceChanged(boolean z) {
        super.onMySurfaceChanged(z);
        // The layout is null until the first setOperation call.
        if (layout != null) {
            layout.resize(surfaceWidth, surfaceHeight);
        }
    }

    @Override
    protected void onMySurfaceCreated() {
        // Texture names from an earlier context are not valid in this one.
        Arrays.fill(textures, 0);
        // The mask renderer and the SplitScreenFilter overlay are created before the superclass
        // setup, and clearFrame casts glOverlay to SplitScreenFilter.
        renderer = new GlRoundRectMaskLayer();
        renderer.rebuildProgram();
        glOverlay = new SplitScreenFilter();
        super.onMySurfaceCreated();
    }

    @Override
    public void clearFrame() {
        // The background is drawn across the full surface, and then each cell is drawn in its own
        // viewport.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        bgRenderer.draw();
        for (int i = 0; i < layout.getCount(); i++) {
            RectF rectF = layout.getRect(i);
            // Cells whose width or height is no more than 2% of the surface are skipped.
            if (rectF.right > 0.02 && rectF.bottom > 0.02) {
                currentIndex = i;
                computeScale();
                glOverlay.setTexOffsetX(offsetX);
                glOverlay.setTexOffsetY(offsetY);
                glOverlay.setFitScaleX(scaleX);
                glOverlay.setFitScaleY(scaleY);
                ((SplitScreenFilter) glOverlay).setSplitMode(i - drawnCount);
                ((SplitScreenFilter) glOverlay).setSplitTextureUnit(1);
                ((SplitScreenFilter) glOverlay).setSplitTextureId(textures[i]);
                float width = rectF.right * surfaceWidth;
                float height = rectF.bottom * surfaceHeight;
                GLES20.glViewport((int) (rectF.left * surfaceWidth), (int) (rectF.top * surfaceHeight), (int) width, (int) height);
                // Scaling by surfaceWidth over the cell width gives every cell the same radius in
                // pixels, for example 0.05 on a 1080-wide surface becomes 0.1 for a 540-wide cell.
                renderer.setRatio(1.0f, width / height);
                renderer.setCropRect(rectF);
                renderer.setRadius((borderRadius * surfaceWidth) / width);
                glOverlay.setRotation(cameraRotation);
                glOverlay.draw();
                renderer.draw();
            }
        }
    }

    public void setBorderRadius(float f) {
        borderRadius = f;
    }

    public void setBorderWidth(float f) {
        borderWidth = f;
        // Requires a layout, so this must follow the first setOperation.
        layout.setBorderWidth(f);
    }

    @Override
    public void setOperation(final Texture... ops) {
        // Expects the grid layout at ops[1], compared by reference, and a new layout discards
        // every stored cell capture.
        if (ops != null && layout != ops[1]) {
            recycleBitmaps();
            drawnCount = 0;
            layout = (CollageLayout) ops[1];
            layout.resize(surfaceWidth, surfaceHeight);
            // Reapplies the current border width to the new layout.
            setBorderWidth(borderWidth);
        }
        listener.onReset();
        if (glOverlay != null) {
            queueEvent(new Runnable() {
                public void run() {
                    // The filter swap, the refit and the listener clear run together on the GL
                    // thread.
                    glOverlay.setFilters(ops);
                    computeScale();
                    listener.onClear();
                }
            });
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        L.d("CameraGLSV", "surfaceDestroyed Start");
        // Captured bitmaps are recycled here, and texture names are zeroed again in
        // onMySurfaceCreated.
        recycleBitmaps();
        super.surfaceDestroyed(surfaceHolder);
        drawnCount = 0;
        L.d("CameraGLSV", "surfaceDestroyed End");
    }
}
