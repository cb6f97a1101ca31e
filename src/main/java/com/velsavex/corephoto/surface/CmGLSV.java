/*
 * Everything here runs on the GLSurfaceView render thread. onSurfaceCreated reads the GPU limits
 * and publishes the texture-unit count; onSurfaceChanged stores the size and sets the viewport.
 * onDrawFrame calls the drawFrame, drawStickers and drawTexts hooks, which do nothing here and are
 * filled in by subclasses, and then captureImage. Other threads reach the renderer through a flag
 * and requestRender: requestToCapture sets the flag, and the next frame reads the surface back
 * into a bitmap for the listener.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Base surface view of the editors and cameras, and its own renderer. Subclasses choose the EGL
 * config and call setRenderer(this). The first frame after a new surface only reports onViewReady;
 * later frames draw the overlays, then stickers and texts, then a requested capture.
 */
public class CmGLSV extends GLSurfaceView implements GLSurfaceView.Renderer {
    protected static final String TAG = "CmGLSV";

    /**
     * Receives onViewReady and onImageReady, both called on the render thread.
     */
    protected GLSVListener listener;
    /**
     * The overlay that subclasses treat as the current one; nothing in this class reads it.
     */
    protected OpenGLOverlay curOverlay;

    /**
     * Float copies of the last onSurfaceChanged size, 0 before the first call; they size both the
     * viewport and the capture.
     */
    protected float surWidth;
    protected float surHeight;
    /**
     * Set through setSplitV and read by subclasses when they draw, so a change shows on the next
     * rendered frame.
     */
    protected float splitV;

    /**
     * Set by requestToCapture on the caller's thread, then read and cleared by captureImage on the
     * render thread.
     */
    protected boolean requestToCapture;
    /**
     * Reset in onSurfaceCreated, so a re-created context reports onViewReady again.
     */
    private boolean isInit;

    /**
     * GL_MAX_TEXTURE_SIZE and GL_MAX_TEXTURE_IMAGE_UNITS of the current context.
     */
    protected int maxTextSize;
    protected int maxNumOfText;

    /**
     * The GPU's renderer name, logged together with the operations.
     */
    protected String glRenderer;
    protected String debugOpsInfo = " ";

    public CmGLSV(Context context, GLSVListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * A square view draws only at a 1:1 size.
     */
    public boolean isSquare() {
        return false;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glRenderer = gl.glGetString(GL10.GL_RENDERER);
        int[] max = new int[2];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, max, 0);
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, max, 1);
        // Without a current context the size query leaves 0; 512 is then assumed.
        maxTextSize = max[0] > 0 ? max[0] : 512;
        // Unlike the texture size, a failed unit query gets no fallback and stays 0.
        maxNumOfText = max[1];
        // The collage template screen offers the layouts of many cells only where the GPU has the units.
        CfManager.getInstance().setPrefValue("PREF_MAX_NUM_OF_TEXTURE", maxNumOfText);
        isInit = false;
        L.d(TAG, "onSurfaceCreated() glRenderer:" + glRenderer + " maxTextSize:" + maxTextSize + " maxNumOfText:" + maxNumOfText);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        L.d(TAG, "onSurfaceChanged() width:" + width + " height:" + height);
        surWidth = width;
        surHeight = height;
        // The viewport spans the whole surface, for example 1080x1920.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // onViewReady runs on the render thread, and this frame draws nothing.
        if (!isInit) {
            isInit = true;
            listener.onViewReady();
            return;
        }
        OpenGLUtils.checkGlError("onDrawFrame S");
        drawFrame();
        drawStickers();
        drawTexts();
        // Captured last so the bitmap holds the stickers and texts too.
        captureImage();
        OpenGLUtils.checkGlError("onDrawFrame E");
    }

    protected void drawFrame() {
    }

    protected void drawStickers() {
    }

    protected void drawTexts() {
    }

    protected void captureImage() {
        if (requestToCapture) {
            // The whole surface is read, with the float size cut to ints.
            Bitmap bitmap = createBitmapFromGLSurface(0, 0, (int) surWidth, (int) surHeight);
            // The flag is cleared before the listener runs, so a listener that calls
            // requestToCapture again gets the next frame captured instead of losing its request.
            requestToCapture = false;
            listener.onImageReady(bitmap);
        }
    }

    /**
     * Reads the given rectangle of the surface; GL rows start at the bottom, so it is flipped.
     */
    protected Bitmap createBitmapFromGLSurface(int x, int y, int w, int h) {
        // Pixels are read as RGBA, 4 bytes each, so 1080x1920 needs 8,294,400 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // ARGB_8888 keeps its bytes in memory in R, G, B, A order, the same order GL_RGBA wrote,
        // so no channel swap is needed.
        bitmap.copyPixelsFromBuffer(buffer);
        Matrix matrix = new Matrix();
        matrix.preScale(1f, -1f);
        // Filtering is off because a pure flip needs no resampling, which keeps every pixel exact.
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
        if (flipped != bitmap) {
            bitmap.recycle();
        }
        return flipped;
    }

    /**
     * The next drawn frame is captured and handed to the listener's onImageReady.
     */
    public void requestToCapture() {
        requestToCapture = true;
        // requestRender asks for a frame even when the render mode is on demand, so the capture
        // does not wait for some other redraw.
        requestRender();
    }

    public void setOperation(IOperation... operations) {
        debugOpsInfo = " ";
        if (operations != null) {
            for (IOperation operation : operations) {
                if (operation != null) {
                    // Each non-null operation adds its simple class name and "||", so two
                    // operations give " <name>||<name>||".
                    debugOpsInfo += operation.getClass().getSimpleName() + "||";
                }
            }
        }
        udateDebugInfo();
    }

    protected void udateDebugInfo() {
        L.d(TAG, "operations:" + debugOpsInfo + " glRenderer:" + glRenderer);
    }

    public float getSplitV() {
        return splitV;
    }

    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }

    /**
     * This is 0 when the unit query failed or before any surface has been created.
     */
    public int getMaxNumOfText() {
        return maxNumOfText;
    }
}
