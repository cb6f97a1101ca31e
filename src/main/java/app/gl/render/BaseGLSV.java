/*
 * Hosts an OpenGL ES 2 surface that is its own renderer and draws only on requestRender, with
 * lifecycle hooks for subclasses. onSurfaceCreated resets state and calls onMySurfaceCreated;
 * onSurfaceChanged waits for a size matching whRatio, stores it, calls onMySurfaceChanged and
 * marks the surface ready. onDrawFrame skips the first frame after creation to prompt the
 * listener, then runs checkGlError, which subclasses override to draw, and deliverCapture. A
 * capture flagged by requestToCapture is read back with readPixels on the next frame and handed to
 * the listener through onImageReady. Exceptions thrown by the hooks are caught and reported along
 * with the accumulated log.
 */
package app.gl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import app.error.CrashUtil;
import com.velsavex.corephoto.log.L;
import app.gl.effect.ColorOverlayFilter;
import app.gl.effect.layer.GlImageOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;
import app.gl.base.Listener;
import app.gl.op.Texture;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BaseGLSV extends GLSurfaceView implements GLSurfaceView.Renderer {
    protected static final String TAG = "CmGLSV";
    /**
     * Static, so every instance shares the value read when any surface was last created.
     */
    public static int maxTextureSize;
    protected boolean capturePending;
    protected boolean initialized;
    protected boolean surfaceReady;
    protected ColorOverlayFilter bgRenderer;
    protected float surfaceHeight;
    protected float surfaceWidth;
    private boolean captureDone;
    protected int displayHeight;
    protected int displayWidth;
    /**
     * Latched after the first reported GL error, so each instance reports at most one.
     */
    private boolean glErrorLogged;
    protected GlImageOverlay glOverlay;
    protected Listener listener;
    protected StringBuilder logBuilder;
    protected String glRenderer;
    protected float splitV;
    protected float whRatio;
    /**
     * Latched true once a surface matched whRatio; later surface changes skip the ratio test.
     */
    private boolean perfectSize;
    protected int dividerThickness;

    public BaseGLSV(Context c, Listener l, StringBuilder log) {
        super(c);
        this.logBuilder = log;
        // Without a WindowManager the display size falls back to 512 by 512.
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            displayHeight = 512;
            displayWidth = 512;
        } else {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dMetrics = new DisplayMetrics();
            display.getMetrics(dMetrics);
            this.displayWidth = dMetrics.widthPixels;
            this.displayHeight = dMetrics.heightPixels;
        }
        configureGl();
        this.listener = l;

        // 3 dp converted to pixels and truncated; at a density of 2.0 this is 6.
        dividerThickness = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, c.getResources().getDisplayMetrics());
        // A ratio of 1 expects a square surface until setWhRatio changes it; isPerfectSize
        // compares against it.
        whRatio = 1.0f;
        glErrorLogged = false;
    }

    private boolean isPerfectSize(float whRatio, float width, float height){
        if(!perfectSize){
            // Width over height must be within 0.1 of whRatio; with whRatio 1, 1080x1000 (1.08)
            // passes and 1080x900 (1.2) fails.
            perfectSize = Math.abs(whRatio - (width / height)) < 0.1;
        }
        return perfectSize;
    }

    protected void deliverCapture() {
        if (capturePending) {
            // Reads the whole surface; onImageReady clears capturePending, so this delivers once
            // per request.
            onImageReady(readPixels(0, 0, (int) surfaceWidth, (int) surfaceHeight));
        }
    }

    protected Bitmap readPixels(int x, int y, int w, int h) {
        // One int per pixel; a 1365x2730 read needs about 3.7 million ints, roughly 15 MB.
        int[] b = new int[w * h];
        IntBuffer ib = IntBuffer.wrap(b);
        ib.position(0);
        Bitmap bitmap = null;
        try {
            GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);
            int i, k;
            for (i = 0; i < h; i++) {
                int rowStart = i * w;
                for (k = 0; k < w; k++) {
                    int pixel = b[rowStart + k];
                    // To convert the order of the RGB data between OpenGL and Android Bitmap,
                    // we need to change the red channel value (bit 16 to 23) with the blue channel value (bit 0 to 7).
                    b[rowStart + k] = (pixel & 0xff00ff00) | ((pixel << 16) & 0xff0000) | ((pixel >> 16) & 0xff);
                }
            }
            bitmap = Bitmap.createBitmap(b, w, h, Bitmap.Config.ARGB_8888);
            Matrix m = new Matrix();
            // GL rows start at the bottom, so a vertical flip puts the first row at the top of the
            // bitmap; the unflipped copy is recycled.
            m.preScale(1, -1);
            Bitmap oriBitmap = bitmap;
            bitmap = Bitmap.createBitmap(oriBitmap, 0, 0, oriBitmap.getWidth(), oriBitmap.getHeight(), m, false);
            oriBitmap.recycle();
        } catch (GLException glException) {
            // Reading the pixels failed; no bitmap is returned
            bitmap = null;
        }
        return bitmap;
    }

    protected void checkGlError() {
        int error = GLES20.glGetError();
        // Reads a single error code per call, and only the first error seen by this instance is
        // logged and reported.
        if ((error != GLES20.GL_NO_ERROR) && (!glErrorLogged)) {
            String msg = getClass().getName() + " onDrawFrame glError " + error;
            logBuilder.append(msg);
            L.e(TAG, msg);
            CrashUtil.trace(logBuilder.toString());
            CrashUtil.report(new RuntimeException(msg));
            glErrorLogged = true;
        }
    }

    public String getGlRenderer() {
        return glRenderer;
    }

    public StringBuilder getLogInfo() {
        return logBuilder;
    }

    public float getSplitV() {
        return splitV;
    }

    protected void configureGl() {
        // GLSurfaceView requires the context version and config chooser before setRenderer;
        // when-dirty mode draws only after requestRender.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Invoked with the bitmap read back from the surface.
     * The default behavior hands the image back to the {@link Listener}.
     *
     * @param result The bitmap image returned by OpenGL
     */
    protected void onImageReady(Bitmap result) {
        // Once captureDone is set, onDrawFrame does nothing until the next onSurfaceChanged or
        // requestToCapture clears it.
        capturePending = false;
        captureDone = true;
        listener.onBitmapReady(result);
    }

    protected void onMyPause() {

    }

    /**
     * A variety of initialization is performed in this method just like it would
     * be in {@link android.app.Application#onCreate()}, but now guarantees that we
     * are on the GLES thread with a valid GL context.
     */
    protected void onMySurfaceCreated() {
        // Enable face culling, disable depth testing and enable alpha blending
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Created only when a subclass has not already set its own renderer; initGl runs either
        // way.
        if (bgRenderer == null) {
            bgRenderer = new ColorOverlayFilter();
        }
        bgRenderer.initGl();
    }

    protected void logException(Exception e) {
        logBuilder.append(" Message:").append(e.getMessage());
        CrashUtil.trace(logBuilder.toString());
        CrashUtil.report(e);
    }

    // -- GLSurfaceView.Renderer interface --------------------------------------

    @Override
    public void onDrawFrame(GL10 gl) {
        // The first frame after surface creation draws nothing and asks the listener to update;
        // later frames draw.
        if (!initialized) {
            logBuilder.append(" onDrawFrame() !isInit");
            listener.onUpdate();  // force caller to update
            initialized = true;
            return;
        }
        // Drawing waits for an accepted size in onSurfaceChanged and stops after a delivered
        // capture; BaseEditorGLSV overrides checkGlError to draw, so this is where its frames are
        // rendered.
        if (surfaceReady && !captureDone) {
            checkGlError();
            deliverCapture();
        }
    }

    @Override
    public void onPause() {
        L.d(TAG, "onPause()");
        logBuilder.append(" onPause()");
        // The subclass hook runs before GLSurfaceView pauses its render thread.
        onMyPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        L.d(TAG, "onResume()");
        logBuilder.append(" onResume()");
    }

    @Override
    public void onSurfaceChanged(GL10 gl, final int width, int height) {
        final String msg = " CmGLSV.onSurfaceChanged width:" + width + " height:" + height + " whRatio:" + whRatio;
        L.d(TAG, msg);
        logBuilder.append(msg);
        // Cleared before the size check, so a new size re-enables drawing once surfaceReady is
        // set.
        captureDone = false;
        // Sizes whose ratio is off are ignored until one matches, leaving surfaceReady as it was.
        if (!isPerfectSize(whRatio, width, height)) {
            L.d(TAG, "not perfect size, return.");
            return;
        }
        logBuilder.append(" onSurfaceChanged() width/height:").append(width).append("/").append(height);

        // Computed before the fields are overwritten so the hook and listener learn whether the
        // size really changed.
        boolean changed = ((this.surfaceWidth != width) || (this.surfaceHeight != height));
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        // A hook failure is reported, but surfaceReady is still set, so drawing proceeds.
        try {
            onMySurfaceChanged(changed);
        } catch (Exception e) {
            e.printStackTrace();
            logException(e);
        }
        surfaceReady = true;
        GLES20.glViewport(0, 0, (int) this.surfaceWidth, (int) this.surfaceHeight);
        requestRender();
        listener.onVisibilityChanged(changed);
    }

    protected void onMySurfaceChanged(boolean changed) {

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        listener.onReset();
        glRenderer = gl.glGetString(7937);
        L.d(TAG, "CmGLSV.onSurfaceCreated() glRenderer:" + glRenderer);
        maxTextureSize = OpenGLUtils.queryMaxTextureSize();
        logBuilder.append(" CmGLSV.onSurfaceCreated() glRenderer:").append(glRenderer);
        logBuilder.append(" CmGLSV.onSurfaceCreated() maxTextureSize:").append(maxTextureSize);
        logBuilder.append(" threadName:").append(Thread.currentThread().getName());
        // Reset so the next frame only prompts the listener and drawing waits for onSurfaceChanged
        // on the new surface.
        initialized = false;
        surfaceReady = false;
        try {
            onMySurfaceCreated();
        } catch (Exception e) {
            e.printStackTrace();
            logException(e);
        }
    }

    /**
     * Flags a capture and requests a render. The next frame reads the
     * surface into a bitmap, which is then passed to {@link #onImageReady(Bitmap)}.
     *
     * @param sync not used by this implementation
     */
    public void requestToCapture(boolean sync) {
        // Clearing captureDone lets onDrawFrame draw again for the capture.
        captureDone = false;
        capturePending = true;
        requestRender();
    }

    public void setOperation(final Texture... ops) {
        L.d(TAG, " setOperation: ");
        logBuilder.append(" setOperation() ");
        listener.onReset();
        this.queueEvent(() -> {
                // onReset has already been called, but onClear follows only when glOverlay and ops
                // are both non-null.
                if (glOverlay != null && ops != null) {
                    glOverlay.setFilters(ops);
                    requestRender();
                    listener.onClear();
                }
        });
    }

    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }

    public void setWhRatio(float whRatio) {
        this.whRatio = whRatio;
    }
}
