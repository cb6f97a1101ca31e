/*
 * Provides a GLSurfaceView that is also its own renderer and runs a fixed frame lifecycle for
 * editor and camera subclasses. onSurfaceCreated resets the ready flags and sets up blending and
 * the background overlay. onSurfaceChanged accepts only sizes whose aspect ratio is close to
 * whRatio. The first frame after creation only calls onViewReady. Each later frame calls the
 * drawFrame, drawStickers and drawTexts hooks and then, if asked, reads the pixels back into a
 * Bitmap. The listener receives the lifecycle callbacks, the busy-layer toggles and the captured
 * image.
 */
package com.velsavex.corephoto.surface.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.util.TypedValue;

import app.error.CrashUtil;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.BgOverlay;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BaseEditorAndCameraGLSV extends GLSurfaceView implements GLSurfaceView.Renderer {

    /**
     * Works as a latch: once one size has matched whRatio, every later size is accepted without
     * checking.
     */
    private boolean isPreferredSize;
    protected static final String TAG = "CmGLSV";

    protected GLSVListener listener;
    protected OpenGLOverlay curOverlay;

    protected float surWidth;
    protected float surHeight;
    protected int selectedBorderWidth;

    /**
     * Only stored and returned here.
     */
    protected float splitV;

    //ratio
    protected float whRatio;

    protected String glRenderer;

    protected boolean isInit;
    protected boolean isSurfaceChanged;
    protected boolean requestToCapture;
    protected BgOverlay surfaceBgOverlay;

    public BaseEditorAndCameraGLSV(Context context, GLSVListener listener) {
        super(context);
        setEGLContextClientVersion(2);
        // 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        setRenderer(this);
        // Frames are drawn only when requestRender is called, which is why each state change in
        // these classes calls it.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.listener = listener;

        // 3 dp converted to pixels; at a density of 2.0 this gives 6.
        selectedBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        whRatio = 1f;
    }

    public void requestToCapture() {
        requestToCapture = true;
        requestRender();
    }

    public void setOperation(final IOperation... ops) {
        Log.d(TAG, " setOperation: ");
        // The busy layer is shown on the caller's thread and hidden inside the queued runnable
        // only when curOverlay and ops are both non-null.
        listener.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (curOverlay != null && ops != null) {
                    curOverlay.setOperations(ops);
                    requestRender();
                    listener.hideBusyLayer();
                }
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        listener.onSurfaceCreatedStarts();
        glRenderer = gl.glGetString(GL10.GL_RENDERER);
        L.d(TAG, "onSurfaceCreated() glRenderer:" + glRenderer);

        // Cleared so that after the surface is recreated the next frame fires onViewReady again,
        // and drawing waits for a newly accepted size.
        isInit = false;
        isSurfaceChanged = false;
        onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        L.d(TAG, "width:" + width + " height:" + height +" whRatio:" + whRatio);
        // When the size is rejected, the viewport is not set, isSurfaceChanged stays false and
        // onSurfaceCreatedEnds is not sent, so frames draw nothing. With whRatio 1, a 1080x1920
        // surface (ratio 0.5625) is rejected.
        if (!isPreferredSize(whRatio, width, height)) {
            L.d(TAG, "not perfect size, return.");
            return;
        }
        surWidth = width;
        surHeight = height;

        onSurfaceChanged();

        isSurfaceChanged = true;
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        requestRender();
        listener.onSurfaceCreatedEnds();
    }

    protected void onSurfaceCreated() {
        GLES20.glEnable(GL10.GL_CULL_FACE);
        GLES20.glDisable(GL10.GL_DEPTH_TEST);
        GLES20.glEnable(GL10.GL_BLEND);
        GLES20.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        if (surfaceBgOverlay == null) {
            surfaceBgOverlay = new BgOverlay();
        }
        surfaceBgOverlay.initOpenGL();
    }

    protected void onSurfaceChanged() {

    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The first frame only notifies the listener and draws nothing.
        if (!isInit) {
            listener.onViewReady();
            isInit = true;
        } else {
            if (isSurfaceChanged) {
                OpenGLUtils.checkGlError("onDrawFrame S");

                drawFrame();

                // A sticker or text failure is reported, and the capture below still runs.
                try {
                    drawStickers();
                    drawTexts();
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashUtil.report(e);
                }

                // Runs after all drawing so that the bitmap includes stickers and texts.
                captureImage();
            }
        }
    }

    protected void drawStickers() {

    }

    protected void drawTexts() {

    }

    protected void drawFrame() {

    }

    protected void captureImage() {
        if (requestToCapture) {
            Bitmap bitmap = createBitmapFromGLSurface(0, 0, (int) surWidth, (int) surHeight);
            // The flag is cleared before the callback, which can receive null when reading the
            // pixels failed.
            requestToCapture = false;
            listener.onImageReady(bitmap);
        }
    }

    protected Bitmap createBitmapFromGLSurface(int x, int y, int w, int h) throws OutOfMemoryError {
        Bitmap bitmap;
        // One int per pixel, w*h in total.
        int[] bitmapBuffer = new int[w * h];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);
        try {
            GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
            int offset1;
            // The RGBA bytes land in ints as ABGR on little-endian devices. The loop keeps alpha
            // and green, and swaps the bytes at bits 0-7 and 16-23 to get ARGB. For example, an
            // opaque red pixel is read as 0xFF0000FF and becomes 0xFFFF0000.
            for (int i = 0; i < h; i++) {
                offset1 = i * w;
                for (int j = 0; j < w; j++) {
                    int texturePixel = bitmapBuffer[offset1 + j];
                    int blue = (texturePixel >> 16) & 0xff;
                    int red = (texturePixel << 16) & 0x00ff0000;
                    int pixel = (texturePixel & 0xff00ff00) | red | blue;
                    bitmapBuffer[offset1 + j] = pixel;
                }
            }
            bitmap = Bitmap.createBitmap(bitmapBuffer, w, h, Bitmap.Config.ARGB_8888);
            Matrix metrix = new Matrix();
            // Flips the image vertically because GL rows start at the bottom.
            metrix.preScale(1f, -1f);

            Bitmap dstBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), metrix, false);
            // The unflipped intermediate is recycled once the flipped copy exists.
            bitmap.recycle();
            bitmap = dstBitmap;
        } catch (GLException e) {
            // A GLException gives null, while an OutOfMemoryError from the allocations reaches the
            // caller.
            return null;
        }
        return bitmap;
    }

    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }

    public float getSplitV() {
        return splitV;
    }

    public void setWhRatio(float whRatio) {
        this.whRatio = whRatio;
    }

    public String getGlRenderer() {
        return glRenderer;
    }

    private boolean isPreferredSize(float whRatio, float width, float height) {
        if (!isPreferredSize) {
            // For example, with whRatio 1.0, a 1080x1000 surface gives 1.08; the difference of
            // 0.08 is under 0.1, so it is accepted.
            float ratio = width / height;
            isPreferredSize = Math.abs(whRatio - ratio) < 0.1;
        }
        return isPreferredSize;

    }

}
