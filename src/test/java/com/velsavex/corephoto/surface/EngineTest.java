/*
 * Tests for the editor surface and its operations under Robolectric with native graphics, relying
 * on the GL shadows in this package. The shader test reads the source that GLES20StandIn recorded
 * from glShaderSource. The geometry test calls the blender and grid classes directly. The touch
 * and capture tests build a real activity around a 400×400 EditorBaseGLSV; idling the main looper
 * lets GLSurfaceStandIn run the renderer, and the renderer reports back through the recording
 * Listener.
 */
package com.velsavex.corephoto.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.support.generator.BlenderGenerator;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.blender.AbstractBlender;
import com.velsavex.corephoto.surface.operation.blender.BlenderComposite;
import com.velsavex.corephoto.surface.operation.blender.BlenderSplit1;
import com.velsavex.corephoto.surface.operation.blender.Hyperbola11;
import com.velsavex.corephoto.surface.operation.blender.Hyperbola12;
import com.velsavex.corephoto.surface.operation.blender.Hyperbola22;
import com.velsavex.corephoto.surface.operation.blender.Polar1;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG211;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG212;
import com.velsavex.corephoto.surface.operation.collage.grid.GeneralFC;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;
import com.velsavex.mirrorphoto.surface.operation.mirror.LRMirror;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {

    /** Records what the surface reports. */
    static class Listener implements GLSVListener {
        /**
         * Must be set before the main looper is idled, because onSurfaceCreated reads it on the GL
         * thread.
         */
        EditorBaseGLSV surface;
        /**
         * Temporary JPEG that becomes the overlay once the GL surface exists.
         */
        File photo;
        /**
         * Filled by onImageReady after requestToCapture; stays null until the renderer has drawn
         * and posted the result.
         */
        Bitmap captured;
        /**
         * Last overlay passed to onOverlaySelect; the touch test reads its position, scale and
         * angle.
         */
        Overlay selected;

        /**
         * Runs on the GLThread that GLSurfaceStandIn starts, during the first step after layout;
         * this is where the photo becomes the surface's overlay.
         */
        @Override public void onSurfaceCreated() {
            surface.addOverlays(photo);
        }
        @Override public void hideBusyLayer() { }
        @Override public void showBusyLayer() { }
        @Override public void onViewReady() { }
        /**
         * The capture test checks this bitmap's size against the 400×400 layout.
         */
        @Override public void onImageReady(Bitmap bitmap) { captured = bitmap; }
        @Override public void onOverlaySelect(Overlay view) { selected = view; }
        @Override public void onOverlayRemoved(Overlay view) { }
        @Override public void onOverlayMove(Overlay view) { }
    }

    /**
     * Builds a resumed activity holding the surface, then idles once so the surface is created,
     * sized, has the photo overlay and has drawn one frame.
     */
    private Listener showEditorSurface() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Listener listener = new Listener();
        listener.photo = File.createTempFile("photo", ".jpg");
        // A 200×100 bitmap is written as JPEG at quality 90, so the overlay loads from a real
        // image file whose shape differs from the square view.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(listener.photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The listener gets its surface reference before the view is attached, so it is set before
        // the first GL step can call onSurfaceCreated.
        listener.surface = new EditorBaseGLSV(activity, listener);
        FrameLayout root = new FrameLayout(activity);
        // These layout params fix the size that the GL shadow passes to onSurfaceChanged and that
        // the captured bitmap must match.
        root.addView(listener.surface, new ViewGroup.LayoutParams(400, 400));
        activity.setContentView(root);
        // Runs the posted step: queued events, then onSurfaceCreated (adding the overlay),
        // onSurfaceChanged(400, 400) and onDrawFrame.
        ShadowLooper.idleMainLooper();
        return listener;
    }

    @Test
    public void overlayComposesTheMirrorIntoItsFragmentShader() {
        OpenGLOverlay overlay = new OpenGLOverlay("", 0, 0, 0);
        LRMirror mirror = new LRMirror();
        overlay.setOperations(mirror);
        // setOperations hands the composed fragment shader to glShaderSource, which the GLES20
        // shadow keeps as lastShaderSource.
        String shader = GLES20StandIn.lastShaderSource;
        assertTrue(shader.contains(mirror.getShaderContent()));
        // Once the shader is composed, neither placeholder marker may remain in it.
        assertFalse(shader.contains(OpenGLESConstants.SHADER_HEAD_PLACER));
        assertFalse(shader.contains(OpenGLESConstants.SHADER_BODY_PLACER));
    }

    @Test
    public void blenderAreasAndGridViewportsFollowTheirSplits() {
        BlenderSplit1 blender = new BlenderSplit1();
        // With the same first three arguments, the probe points (0.9, 0.5), (0.5, 0.9) and (0.5,
        // 0.5) must give area ids 0, 1 and 2.
        assertEquals(0, blender.getAreaId(0.5f, 0.5f, 0.05f, 0.9f, 0.5f));
        assertEquals(1, blender.getAreaId(0.5f, 0.5f, 0.05f, 0.5f, 0.9f));
        assertEquals(2, blender.getAreaId(0.5f, 0.5f, 0.05f, 0.5f, 0.5f));
        // The curved blenders hit-test as their shaders draw: in the blended band, or past the curve.
        assertEquals(2, new Hyperbola11().getAreaId(0.5f, 0.5f, 0.2f, 0.65f, 0.62f));
        assertEquals(2, new Hyperbola12().getAreaId(0.5f, 0.5f, 0.05f, 0.6f, 0.5f));
        assertEquals(1, new Hyperbola22().getAreaId(0.5f, 0.5f, 0.2f, 0.9f, 0.52f));
        assertEquals(1, new Polar1().getAreaId(0.5f, 0.5f, 0.25f, 0.3f, 0.5f));
        // The three-band composite splits at two heights.
        BlenderComposite h3 = null;
        // Picks the composite out of the three-part blenders by its thumbnail name; if none is
        // named h3, h3 stays null and the next assertion throws NullPointerException.
        for (IOperation op : BlenderGenerator.loadBlenders(3)) {
            if ("h3".equals(((AbstractBlender) op).getThumbFileName())) h3 = (BlenderComposite) op;
        }
        // The two inner blenders of the composite must default to Y positions 0.66 and 0.33,
        // within 1e-6.
        assertEquals(0.66f, ((AbstractBlender) h3.getBlender(0)).getDefaultPtY(), 1e-6);
        assertEquals(0.33f, ((AbstractBlender) h3.getBlender(1)).getDefaultPtY(), 1e-6);

        GeneralFC grid = new GeneralFC(2, 1);
        // GeneralFC(2, 1) must report three parts; index 2 is the one on the right.
        assertEquals(3, grid.getPartCount());
        RectF right = grid.getViewPort(2);
        assertEquals(0.51f, right.left, 1e-4);
        assertEquals(0.02f, right.top, 1e-4);
        assertEquals(0.47f, right.right, 1e-4);
        assertEquals(0.96f, right.bottom, 1e-4);
        // The point (0.7, 0.5), right of the middle, must hit-test to part 2, matching the
        // viewport above.
        assertEquals(2, grid.getIndex(0.7f, 0.5f));

        // A layout keeps its border width when its own thumbnail or another layout's is drawn.
        DG211 rows = new DG211();
        rows.setBorderWidth(0.05f);
        RectF top = rows.getViewPort(0);
        rows.getThumb();
        new DG212().getThumb();
        // RectF.equals compares all four coordinates exactly, so any drift left behind by either
        // getThumb call fails the test.
        assertEquals(top, rows.getViewPort(0));
    }

    @Test
    public void touchMovesScalesAndRotatesTheSelectedOverlay() throws Exception {
        Listener listener = showEditorSurface();
        EditorBaseGLSV surface = listener.surface;
        long t = SystemClock.uptimeMillis();
        // A press at the view centre (200, 200) must select the overlay through onOverlaySelect.
        surface.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        Overlay overlay = listener.selected;
        assertNotNull(overlay);
        // Dragging by (40, 30) must move the overlay centre to 40 and 30 within half a pixel,
        // which is the drag offset (240 − 200, 230 − 200).
        surface.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 240, 230, 0));
        assertEquals(40, overlay.getCenterX(), 0.5);
        assertEquals(30, overlay.getCenterY(), 0.5);

        float scale = overlay.getScaleX();
        // A second finger lands at (340, 230), 100 px to the right of the first finger, with the
        // fingers level.
        surface.onTouchEvent(twoFingers(t + 20, MotionEvent.ACTION_POINTER_DOWN, 240, 230, 340, 230));
        // The second finger moves to (240, 430), now 200 px straight below the first. The distance
        // doubles (scale ×2), and the line between the fingers turns from horizontal to vertical
        // (angle π/2).
        surface.onTouchEvent(twoFingers(t + 30, MotionEvent.ACTION_MOVE, 240, 230, 240, 430));
        assertEquals(2 * scale, overlay.getScaleX(), 0.01);
        assertEquals(Math.PI / 2, overlay.getAngle(), 0.01);
    }

    @Test
    public void captureHandsTheListenerABitmapOfTheSurfaceSize() throws Exception {
        Listener listener = showEditorSurface();
        // The capture request needs a looper idle so the GL step can draw and the result can reach
        // onImageReady; the bitmap must be 400×400, the size of the view.
        listener.surface.requestToCapture();
        ShadowLooper.idleMainLooper();
        assertNotNull(listener.captured);
        assertEquals(400, listener.captured.getWidth());
        assertEquals(400, listener.captured.getHeight());
    }

    /**
     * Builds a two-pointer event with pointer ids 0 and 1 at the given coordinates. downTime and
     * eventTime are both set to time.
     */
    private static MotionEvent twoFingers(long time, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
        }
        // ACTION_POINTER_DOWN must carry the index of the finger going down in its pointer-index
        // bits; setting index 1 marks the second finger as the new one. Plain MOVE events carry no
        // index.
        int fullAction = action == MotionEvent.ACTION_POINTER_DOWN
                ? action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : action;
        // The trailing arguments are metaState 0, buttonState 0, x and y precision 1, and
        // deviceId, edgeFlags, source and flags all 0.
        return MotionEvent.obtain(time, time, fullAction, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
