/*
 * Renders through a GLSurfaceView that supplies its own EGL window-surface and context factories,
 * and can produce an offscreen Bitmap by lending its GL context to a worker thread. configureGl
 * registers the view as both factories. createContext then either creates a GLES 2 context or
 * returns one stored earlier by setSharedEglContext, and it keeps the EGL and display handles.
 * createWindowSurface keeps the surface handle. renderToBitmap uses these stored handles to
 * release the context, render in PixelBuffer on another thread, and rebind the context on the GL
 * thread.
 */
package app.gl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import app.gl.base.Listener;
import com.velsavex.corephoto.log.L;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class CmGlView extends BaseGLSV implements GLSurfaceView.EGLWindowSurfaceFactory, GLSurfaceView.EGLContextFactory {

    /**
     * Set by setSharedEglContext; when true, createContext returns the stored context instead of
     * creating one, and destroyContext only unbinds it.
     */
    protected boolean useSharedContext;
    private EGL10 egl;
    private EGLContext eglContext;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface;

    public CmGlView(Context context, Listener bgRepoListener, StringBuilder logBuilder) {
        super(context, bgRepoListener, logBuilder);
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        L.d("CmGLSV", " destroySurface()");
        logBuilder.append(" destroySurface()");
        L.d("CmGLSV", "destroySurface() threadId:" + Thread.currentThread().getId());
        egl.eglDestroySurface(display, surface);
        // Cleared so the restore step in renderToBitmap skips make-current once the window surface
        // is gone.
        this.eglSurface = null;
    }


    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        L.d("CmGLSV", "createContext()");
        logBuilder.append(" createContext()");
        // Kept so renderToBitmap can later call eglMakeCurrent with the same EGL instance and
        // display.
        this.egl = egl;
        this.eglDisplay = display;
        if (!useSharedContext) {
            // Requests client version 2 (OpenGL ES 2.0); the list must end with EGL_NONE.
            int[] contextAttr = new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            // EGL_NO_CONTEXT as the share argument means this context shares objects with no other
            // context.
            eglContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttr);
        }
        return eglContext;
    }

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        L.d("CmGLSV", " createWindowSurface()");
        try {
            // On IllegalArgumentException the field keeps its earlier value, which is null after
            // destroySurface, and that value is returned.
            eglSurface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        } catch (IllegalArgumentException e) {
            L.e("CmGLSV", "eglCreateWindowSurface: " + e.getMessage());
            logException(e);
        }
        return eglSurface;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        L.d("CmGLSV", "destroyContext()");
        logBuilder.append(" destroyContext()");
        if (useSharedContext) {
            // A shared context is only unbound from this thread, not destroyed.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        } else if (eglContext != null) {
            if (!egl.eglDestroyContext(display, context)) {
                L.e("DefaultContextFactory", "display:" + display + " context: " + context);
                logException(new Exception("Error to destroy context."));
            }
        }
        // Cleared so the restore step in renderToBitmap skips make-current once the context is
        // torn down. A shared context is kept so the next createContext can return it.
        if (!useSharedContext) {
            eglContext = null;
        }
        eglDisplay = null;
        this.egl = null;
    }

    @Override
    protected void configureGl() {
        setPreserveEGLContextOnPause(true);
        setEGLWindowSurfaceFactory(this);
        setEGLContextFactory(this);
        // GLSurfaceView accepts factory setters only before setRenderer has been called, so they
        // are registered first.
        super.configureGl();
    }

    /**
     * Must run before the GL thread creates its context to take effect; passing null switches back
     * to creating a private context.
     */
    public void setSharedEglContext(EGLContext eglContext) {
        this.eglContext = eglContext;
        useSharedContext = eglContext != null;
    }

    /**
     * An EGL context can be current on only one thread at a time, so the GL thread releases it, a
     * worker binds it to a pbuffer, and a later event on the GL thread binds it to the window
     * again.
     */
    public void renderToBitmap(int width, int height, PixelBuffer.PixelBufferSizeListener sizeListener, BitmapRenderListener listener) {
        queueEvent(() -> {
            logBuilder.append(" render() ");
            logBuilder.append(" width:").append(width);
            logBuilder.append(" height:").append(height);
            // Release the context so the pixel buffer thread can make it current.
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            logBuilder.append(" release mEglDisplay.");
            // PixelBuffer renames this worker thread, and FboGlView checks that name to skip its
            // framebuffer pass.
            new Thread(() -> {
                PixelBuffer pb = new PixelBuffer(width, height, eglContext, logBuilder, sizeListener);
                logBuilder.append(" pb.rendering()");
                L.d("CmGLSV", "pb.rendering()");
                Bitmap bitmap = pb.renderOffline();
                logBuilder.append(" pb.rendered()");
                L.d("CmGLSV", "pb.rendered()");
                if (bitmap != null) {
                    logBuilder.append(" bitmap.w:").append(bitmap.getWidth());
                    logBuilder.append(" bitmap.h:").append(bitmap.getHeight());
                }
                queueEvent(() -> {
                    L.d("CmGLSV", "queueEvent() threadId:" + Thread.currentThread().getId());
                    // Skips rebinding when destroySurface or destroyContext ran while the
                    // offscreen render was in progress.
                    if (eglContext != null && eglDisplay != null && eglSurface != null) {
                        try {
                            egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
                            logBuilder.append(" GLSV make current.");
                        } catch (Exception e) {
                            e.printStackTrace();
                            logException(e);
                        }
                    }
                    // Called on the GL thread even when the bitmap is null or rebinding threw.
                    listener.onBitmapRendered(bitmap);
                });
            }).start();
        });
    }

    public interface BitmapRenderListener {
        void onBitmapRendered(Bitmap bitmap);
    }
}
