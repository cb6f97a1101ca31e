/*
 * Renders offscreen into an EGL pbuffer using a context borrowed from the view, and reads the
 * pixels back as a Bitmap. renderOffline names its thread, binds the borrowed context to a new
 * pbuffer in initEgl, and lets the size listener act while that context is current. It then checks
 * for a GL error, reads the pixels, and always tears the EGL state down in its finally block. The
 * borrowed context must not be current on any other thread when initEgl runs.
 */
package app.gl.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import app.error.CrashUtil;
import app.gl.render.egl.EglConfigChooser;
import com.velsavex.corephoto.log.L;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class PixelBuffer {
    private final int width;
    private final int height;
    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface;
    private GL10 gl;
    private EGLContext sharedContext;
    private PixelBufferSizeListener sizeListener;
    private StringBuilder log;

    PixelBuffer(int width, int height, EGLContext sharedContext, StringBuilder log, PixelBufferSizeListener sizeListener) {
        this.width = width;
        this.height = height;
        this.sizeListener = sizeListener;
        // A null log gets a fresh builder, so appends below never hit null.
        this.log = log == null ? new StringBuilder("PixelBuffer") : log;
        this.sharedContext = sharedContext;
    }

    /**
     * Unbinds the borrowed context without destroying it, then removes the pbuffer surface and
     * terminates the display connection.
     */
    private void destroy() {
        log.append(" pb.destroy()");
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        egl.eglTerminate(eglDisplay);
    }

    private void initEgl() throws Exception {
        int[] version = new int[2];
        // The pbuffer size matches the requested bitmap size.
        int[] configSpec = new int[]{
                EGL10.EGL_WIDTH, this.width,
                EGL10.EGL_HEIGHT, this.height,
                EGL10.EGL_NONE
        };
        version[0] = 2;

        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new Exception("eglGetDisplay failed:" + egl.eglGetError());
        }

        if (!egl.eglInitialize(eglDisplay, version)) {
            throw new Exception("eglInitialize failed:" + egl.eglGetError());
        }

        EGLConfig config = new EglConfigChooser(8, 8, 8, 8, 16, 8).choose(egl, eglDisplay);

        eglSurface = egl.eglCreatePbufferSurface(eglDisplay, config, configSpec);
        // EGL refuses to bind a context that is still current on another thread, which is why the
        // caller releases it first.
        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, sharedContext)) {
            throw new Exception("eglMakeCurrent failed:" + egl.eglGetError());
        }
        // readBitmap uses this GL10 handle for glReadPixels.
        gl = (GL10) sharedContext.getGL();
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * The thread name set in renderOffline is the only marker checked.
     */
    public static boolean isRenderThread() {
        L.d("PixelBuffer", " Thread.currentThread().getName():" + Thread.currentThread().getName());
        return Thread.currentThread().getName().equals("PB-RENDERER");
    }

    private Bitmap readBitmap() {
        int bitmapBuffer[] = new int[width * height];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);
        gl.glReadPixels(0, 0, width, height, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, intBuffer);

        // Swap red and blue channels (RGBA -> ARGB).
        int offset;
        for (int y = 0; y < height; y++) {
            offset = y * width;
            for (int x = 0; x < width; x++) {
                int border = x + offset;
                int b = bitmapBuffer[border];
                bitmapBuffer[border] = (b & 0xff00ff00)
                        | ((b << 16) & 0x00ff0000)
                        | ((b >> 16) & 0x000000ff);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(bitmapBuffer, width, height, Bitmap.Config.ARGB_8888);
        // GL rows are bottom-up; flip vertically.
        Matrix matrix = new Matrix();
        // A scale of -1 on y mirrors the rows top to bottom.
        matrix.preScale(1.0f, -1.0f);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        // The unflipped copy is freed at once, because the flipped bitmap is a separate
        // allocation.
        bitmap.recycle();
        return bmp;
    }

    public Bitmap renderOffline() {
        // Lets isRenderThread, and through it FboGlView, recognise this worker.
        Thread.currentThread().setName("PB-RENDERER");
        try {
            initEgl();
            // The listener runs with the pbuffer context current, so anything it draws lands in
            // the pbuffer that is read back.
            sizeListener.onSizeChanged(width, height);
            int error = GLES20.glGetError();
            // Any pending GL error aborts the render, and the method returns null.
            if (error != 0) {
                String msg = " drawOffline() glError " + error;
                L.d("PixelBuffer", msg);
                log.append(msg);
                throw new Exception(msg);
            }
            return readBitmap();
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            log.append(e.getMessage());
            CrashUtil.trace(log.toString());
            CrashUtil.report(e);
            return null;
        } finally {
            // Teardown runs on success and on failure, and its own errors are reported here so
            // they don't replace the returned result.
            try {
                destroy();
            } catch (Exception e) {
                e.printStackTrace();
                log.append(" pb.destroy()");
                CrashUtil.trace(log.toString());
                CrashUtil.report(e);
            }
        }
    }

    public interface PixelBufferSizeListener {
        void onSizeChanged(int width, int height);
    }
}
