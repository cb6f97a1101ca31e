/*
 * Robolectric shadow for GLSurfaceView that plays the device's GL thread. Each request
 * (queueEvent, requestRender, attach, layout or resume) sets the scheduled flag and posts at most
 * one step to the main looper. A step starts a fresh thread, joins it, and rethrows any failure
 * from that thread on the main thread. Inside the thread, run drains the queued events, then calls
 * the renderer's created, changed and draw callbacks as the created flag, stored size and dirty
 * flag require. onPause clears the created flag and the size, so the next step after onResume
 * begins again with onSurfaceCreated.
 */
package com.velsavex.corephoto.surface;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the device's GL surface: Robolectric gives a GLSurfaceView no surface, so this
 * shadow keeps the view's renderer and, as the device's GL thread does, runs queued events and
 * hands it onSurfaceCreated and onSurfaceChanged(width, height) once the view is laid out, and
 * onDrawFrame when a render is requested. That work runs on a thread of its own ("GL thread")
 * while the main looper waits, so what the renderer posts with runOnUiThread runs after it
 * returns. onPause loses the surface: after onResume the renderer gets a new one. Tests and the
 * runner share it (robolectric.properties).
 */
@Implements(GLSurfaceView.class)
public class GLSurfaceStandIn extends ShadowGLSurfaceView {
    /**
     * Proxy GL10 handed to the renderer: glGetString returns a fixed text, and every other method
     * returns null.
     */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) ->
                    method.getName().equals("glGetString") ? "GL surface stand-in" : null);

    /**
     * The real view, used for its size at each step and for its ViewTreeObserver.
     */
    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConcurrentLinkedQueue<Runnable> events = new ConcurrentLinkedQueue<>();
    /**
     * Written on both the main thread and the per-step GLThread, so they are volatile.
     */
    private volatile boolean created, dirty, paused, scheduled;
    /**
     * Size last passed to onSurfaceChanged; 0 means no surface yet or lost on pause.
     */
    private int width, height;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        // Marked dirty so the first step that has a surface also draws a frame.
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
        // Events wait in the queue until the next step's thread runs them; a ConcurrentLinkedQueue
        // lets both threads add to it.
        events.add(r);
        schedule();
    }

    @Implementation
    protected void requestRender() {
        // Only marks a frame as due; the frame is drawn when the posted step runs on a main-looper
        // idle.
        dirty = true;
        schedule();
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Schedules a step after every layout, so a size change reaches onSurfaceChanged.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this::schedule);
        schedule();
    }

    @Override
    @Implementation
    protected void onPause() {
        paused = true;
        created = false;
        // Clearing the size as well forces onSurfaceChanged after the next onSurfaceCreated, even
        // if the view size is unchanged. Queued events are kept.
        width = height = 0;
    }

    @Override
    @Implementation
    protected void onResume() {
        paused = false;
        dirty = true;
        schedule();
    }

    public GLSurfaceView.Renderer getRenderer() {
        return renderer;
    }

    private void schedule() {
        // Coalesces requests: any number of calls before the looper runs give a single step.
        if (!scheduled) {
            scheduled = true;
            handler.post(this::step);
        }
    }

    private void step() {
        // Cleared first, so a queueEvent or requestRender made from inside this step posts another
        // step instead of being lost.
        scheduled = false;
        // Without a renderer nothing runs, and queued events stay queued.
        if (renderer == null) {
            return;
        }
        // The size is read on the main thread before the GLThread starts.
        int w = view.getWidth(), h = view.getHeight();
        Throwable[] failure = new Throwable[1];
        Thread glThread = new Thread(() -> {
            try {
                run(w, h);
            } catch (Throwable t) {
                failure[0] = t;
            }
        }, "GLThread");
        glThread.start();
        try {
            // The main thread blocks until the GL work ends, so anything the renderer posted to
            // the main looper runs only after this step returns.
            glThread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // A RuntimeException is rethrown as it is; any other failure is cast to Error, since run
        // declares no checked exceptions.
        if (failure[0] instanceof RuntimeException) {
            throw (RuntimeException) failure[0];
        } else if (failure[0] != null) {
            throw (Error) failure[0];
        }
    }

    /** On the GL thread: the queued events, then, with a surface, the renderer's calls. */
    private void run(int w, int h) {
        // Events run first, even while paused or before the first layout.
        for (Runnable event; (event = events.poll()) != null; ) {
            event.run();
        }
        // A zero size means the view has not been laid out, so there is no surface to create.
        if (paused || w == 0 || h == 0) {
            return;
        }
        if (!created) {
            created = true;
            renderer.onSurfaceCreated(GL, null);
        }
        // For example, the first layout at 400×400 changes the size from 0×0, so
        // onSurfaceChanged(400, 400) is called and a frame is marked due.
        if (width != w || height != h) {
            width = w;
            height = h;
            renderer.onSurfaceChanged(GL, width, height);
            dirty = true;
        }
        if (dirty) {
            dirty = false;
            renderer.onDrawFrame(GL);
        }
    }
}
