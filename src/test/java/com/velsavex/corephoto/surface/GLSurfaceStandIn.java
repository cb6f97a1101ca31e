package com.velsavex.corephoto.surface;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the device's GL surface: Robolectric gives a GLSurfaceView no surface, so this
 * shadow keeps the view's renderer and, on the main looper, hands it onSurfaceCreated and
 * onSurfaceChanged(width, height) once the view is laid out, runs queued events, and calls
 * onDrawFrame when a render is requested. Tests and the runner share it (robolectric.properties).
 */
@Implements(GLSurfaceView.class)
public class GLSurfaceStandIn extends ShadowGLSurfaceView {
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) ->
                    method.getName().equals("glGetString") ? "GL surface stand-in" : null);

    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean created, dirty, paused, scheduled;
    private int width, height;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        dirty = true;
    }

    @Implementation
    protected void setEGLContextClientVersion(int version) {
    }

    @Implementation
    protected void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        handler.post(r);
    }

    @Implementation
    protected void requestRender() {
        dirty = true;
        schedule();
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        view.getViewTreeObserver().addOnGlobalLayoutListener(this::schedule);
        schedule();
    }

    @Override
    @Implementation
    protected void onPause() {
        paused = true;
    }

    @Override
    @Implementation
    protected void onResume() {
        paused = false;
        schedule();
    }

    public GLSurfaceView.Renderer getRenderer() {
        return renderer;
    }

    private void schedule() {
        if (!scheduled) {
            scheduled = true;
            handler.post(this::step);
        }
    }

    private void step() {
        scheduled = false;
        if (renderer == null || paused || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (!created) {
            created = true;
            renderer.onSurfaceCreated(GL, null);
        }
        if (width != view.getWidth() || height != view.getHeight()) {
            width = view.getWidth();
            height = view.getHeight();
            renderer.onSurfaceChanged(GL, width, height);
            dirty = true;
        }
        if (dirty) {
            dirty = false;
            renderer.onDrawFrame(GL);
        }
    }
}
