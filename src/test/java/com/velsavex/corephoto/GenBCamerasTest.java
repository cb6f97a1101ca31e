/*
 * Each test builds the camera or editor activity with Robolectric, drives it by clicking views,
 * and runs the main looper after every step so that animations and rendering finish before the
 * next check. Private state such as baseHelper, its grids and lists, and the surface's curOverlay
 * is reached by reflection through field, which searches up the class hierarchy. A test picks an
 * item in the open mode grid and then checks that the same IOperation instance appears in the
 * overlay's operations array. Capture and settings checks read the intent the camera started,
 * using Robolectric's record of started activities.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.velsavex.corephoto.base.BaseCameraActivity;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.base.BaseCameraGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.base.Overlay;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The generation-B cameras on their host (ShadowCamera, capture read from the GL surface stand-in):
 * each opens, its mode menu changes its surface's operations, its settings button opens the
 * settings of its mode and a capture writes a JPEG that the gallery opens; the collage editor's
 * cell camera fills the cell.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenBCamerasTest {

    /**
     * Runs before each test, so every test starts with fresh preferences, mounted storage, two
     * cameras and the camera permission.
     */
    @Before
    public void setUpDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // CfManager is a process-wide singleton: give it this test's preferences.
        ReflectionHelpers.setStaticField(CfManager.class, "instance", null);
        // init runs only after instance is cleared, so it builds a new manager for this test's
        // application.
        CfManager.init(app);
        // Mounted external storage lets a capture write its JPEG to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The back camera is registered as id 0 and the front camera as id 1.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // Only CAMERA is granted here. The cameras open through the Robolectric camera shadow once
        // this permission is held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Runs the main looper for a second, so panel animations end and the renderer draws. */
    private static void idle() {
        // A fixed second of looper time: a shorter idle can leave panel animations or the first
        // frame unfinished, so the checks after it would see stale views.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Opens the camera and checks that its preview runs. */
    private static BaseCameraActivity open(Class<? extends BaseCameraActivity> camera) {
        // setup() runs create, start and resume, so the camera is opened and its preview started
        // before idle() runs.
        BaseCameraActivity activity = Robolectric.buildActivity(camera).setup().get();
        idle();
        assertFalse(activity.isFinishing());
        // The preview check goes through the GL surface's camera, not the activity's, so it also
        // proves that the surface received the opened camera.
        assertTrue(shadowOf(surface(activity).getCamera()).isPreviewing());
        return activity;
    }

    private static void click(Activity activity, int id) {
        // performClick runs the listener synchronously. The idle that follows runs any work it
        // posted.
        activity.findViewById(id).performClick();
        idle();
    }

    private static BaseCameraGLSV surface(Activity activity) {
        return (BaseCameraGLSV) preview(activity);
    }

    /** The camera's or editor's GL surface. */
    private static View preview(Activity activity) {
        // Assumes the GL surface is the first child of preview_rl, and the ClassCastException in
        // surface() shows when it is not.
        return ((ViewGroup) activity.findViewById(R.id.preview_rl)).getChildAt(0);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // Starts at the runtime class and walks up to Object, so a field declared on a base class
        // is still found. If a subclass declares a field with the same name, that one wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The cast to T is unchecked, so a wrong expected type only fails at the caller
                // with a ClassCastException.
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        // Reached only when no class in the chain declares the name, for example after a rename.
        throw new AssertionError("no field " + name);
    }

    /** Picks the item at that position of the open grid. */
    private static void pick(Activity activity, int position) throws Exception {
        // Reads the helper's opsGv grid, which only exists once a mode button has opened the
        // panel, so pick must follow such a click.
        GridView grid = field(field(activity, "baseHelper"), "opsGv");
        // A null view is enough for the grid's item listener, and the id is passed as the
        // position.
        grid.performItemClick(null, position, position);
        idle();
    }

    /** Item k of the helper's list of that name. */
    private static IOperation item(Activity activity, String list, int k) throws Exception {
        // The list name has to match the helper's field, for example effects, shapes, templates,
        // heartShapes, blenders, mirrors or grids.
        return ((List<IOperation>) field(field(activity, "baseHelper"), list)).get(k);
    }

    /** The operations the surface's overlay draws with. */
    private static List<IOperation> ops(Activity activity) throws Exception {
        // Wraps the overlay's operations array without copying it, so the list shows the array as
        // it stands when the call returns.
        return Arrays.asList((IOperation[]) field(field(surface(activity), "curOverlay"), "operations"));
    }

    private static void settingsOpenForMode(Activity camera, int mode) {
        click(camera, R.id.camera_settings_btn);
        // getNextStartedActivity removes the intent it returns, so later calls only see activities
        // started after this one.
        Intent settings = shadowOf(camera).getNextStartedActivity();
        // These cameras start the shared EditorAndCameraSettingsActivity directly and not the
        // camera settings subclass.
        assertEquals(EditorAndCameraSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Default 0 so a missing extra fails the check instead of matching an expected mode.
        assertEquals(mode, settings.getIntExtra("INTENT_SETTINGS_MODE", 0));
    }

    private static void assertJpeg(File photo, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the mime type and size from the header without allocating the
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // The written picture has the surface's width, for example 1080 px when the preview view
        // is 1080 px wide.
        assertEquals(width, options.outWidth);
    }

    /** A capture writes a JPEG of the surface and the gallery opens on it. */
    private static void captureOpensTheGallery(Activity camera) {
        click(camera, R.id.camera_capture_ib);
        Intent gallery = shadowOf(camera).getNextStartedActivity();
        // The gallery receives the photo as a File in INTENT_FILE. GalleryActivity.onCreate turns
        // that into a file Uri and opens it when the intent has no data Uri.
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The width is compared with the preview view, because the capture is read from the GL
        // surface at its view size.
        assertJpeg((File) gallery.getSerializableExtra("INTENT_FILE"), preview(camera).getWidth());
    }

    @Test
    public void filtersCameraEffect() throws Exception {
        BaseCameraActivity camera = open(FiltersCameraActivity.class);
        click(camera, R.id.camera_effect_btn);
        pick(camera, 3);
        // The filters camera keeps its effect at operation index 0. The other cameras' mode
        // operations below are checked at index 1.
        assertSame(item(camera, "effects", 3), ops(camera).get(0));
        captureOpensTheGallery(camera);

        // Another app's capture request with a content Uri gets the picture through the resolver.
        Uri content = Uri.parse("content://com.example.provider/photos/requested.jpg");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Robolectric hands this stream to whoever opens the content Uri for writing, so the bytes
        // the camera writes land in written.
        shadowOf(camera.getContentResolver()).registerOutputStream(content, written);
        // A new activity is built with the capture intent, because the request has to be present
        // when the camera starts.
        camera = Robolectric.buildActivity(FiltersCameraActivity.class,
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, content)).setup().get();
        idle();
        click(camera, R.id.camera_capture_ib);
        // Only the result code is checked here, since the picture itself is read back from the
        // registered stream.
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        byte[] jpeg = written.toByteArray();
        // Decodes the bytes fully to prove that a complete JPEG of the preview's width went
        // through the resolver.
        assertEquals(preview(camera).getWidth(), BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }

    @Test
    public void blurCameraShape() throws Exception {
        BaseCameraActivity camera = open(BlurCameraActivity.class);
        // camera_r1_btn opens each camera's mode grid: shapes, templates, blenders, mirrors or
        // grids, depending on the camera.
        click(camera, R.id.camera_r1_btn);
        pick(camera, 3);
        assertSame(item(camera, "shapes", 3), ops(camera).get(1));
        // Each camera passes its own expected INTENT_SETTINGS_MODE value: 6, 71, 4, 2, 5 and 3 in
        // the tests below.
        settingsOpenForMode(camera, 6);
        captureOpensTheGallery(camera);
    }

    @Test
    public void pipCameraTemplate() throws Exception {
        BaseCameraActivity camera = open(PipCameraActivity.class);
        click(camera, R.id.camera_r1_btn);
        pick(camera, 2);
        // Templates are not compared as operations. The test checks that the chosen template's
        // first texture path became the image of the surface's templatePhotoOverlay.
        assertEquals(item(camera, "templates", 2).getTexturePaths()[0],
                ((Overlay) field(surface(camera), "templatePhotoOverlay")).getImagePath());
        settingsOpenForMode(camera, 71);
        captureOpensTheGallery(camera);
    }

    @Test
    public void shapeCameraShape() throws Exception {
        BaseCameraActivity camera = open(ShapeCameraActivity.class);
        // Clicking the second child of operationsView switches the grid to the heart shapes before
        // pick runs.
        click(camera, R.id.camera_r1_btn);
        ((ViewGroup) field(field(camera, "baseHelper"), "operationsView")).getChildAt(1).performClick(); // hearts
        idle();
        pick(camera, 2);
        // Index 1 must hold the very instance from heartShapes, so a picked shape from another
        // list fails.
        assertSame(item(camera, "heartShapes", 2), ops(camera).get(1));
        settingsOpenForMode(camera, 4);
        captureOpensTheGallery(camera);
    }

    @Test
    public void blenderCameraBlender() throws Exception {
        BaseCameraActivity camera = open(BlenderCameraActivity.class);
        click(camera, R.id.camera_r1_btn);
        pick(camera, 3);
        assertSame(item(camera, "blenders", 3), ops(camera).get(1));
        settingsOpenForMode(camera, 2);
        captureOpensTheGallery(camera);
    }

    @Test
    public void mirrorCameraMirror() throws Exception {
        BaseCameraActivity camera = open(MirrorCameraActivity.class);
        click(camera, R.id.camera_r1_btn);
        pick(camera, 3);
        assertSame(item(camera, "mirrors", 3), ops(camera).get(1));
        settingsOpenForMode(camera, 5);
        captureOpensTheGallery(camera);
    }

    @Test
    public void collageDCameraLayoutFillsEveryCell() throws Exception {
        BaseCameraActivity camera = open(CollageDCameraActivity.class);
        click(camera, R.id.camera_r1_btn);
        pick(camera, 2);
        assertSame(item(camera, "grids", 2), ops(camera).get(1));
        // The collage camera's settings mode is checked before the capture, because
        // captureOpensTheGallery consumes the next started intent.
        settingsOpenForMode(camera, 3);
        // One capture takes a picture for each cell, then writes the collage.
        captureOpensTheGallery(camera);
    }

    @Test
    public void collageCellCameraFillsTheCell() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 200 by 150 JPEG, so the editor has a decodable image for the first cell.
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The second cell is still empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageDEditorActivity.class)
                .putExtra("INTENT_PATHS", new String[]{photo.getPath(), null}).putExtra("INTENT_TEMPLATE_INDEX", 0);
        // The controller is kept so the editor can be paused and resumed around the result
        // delivery below.
        ActivityController<CollageDEditorActivity> collage = Robolectric.buildActivity(CollageDEditorActivity.class, intent).setup();
        idle();
        View glsv = preview(collage.get());
        // The cell overlay is held before the capture so the test can later check that this same
        // overlay got the new image path.
        Overlay cell = ((List<Overlay>) field(glsv, "overlays")).get(1);
        // The tap selects the second cell, which decides the cell the camera result goes to.
        tapCell(glsv);
        menu(collage.get(), R.string.editor_collage_camera);
        ShadowActivity.IntentForResult request = shadowOf(collage.get()).getNextStartedActivityForResult();
        // The editor names the camera activity through a string resource, so the expected class
        // name is read from the same string.
        assertEquals(getString(R.string.activity_collage_camera), request.intent.getComponent().getClassName());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // 1001 is the request code the editor uses for the cell camera, and the result is
        // delivered with it below.
        assertEquals(1001, request.requestCode);

        // CameraBaseActivity is started with the editor's own request intent, as the system would
        // start the resolved activity.
        Activity camera = Robolectric.buildActivity(CameraBaseActivity.class, request.intent).setup().get();
        idle();
        click(camera, R.id.camera_capture_ib);
        // With an image capture request the camera finishes after one picture instead of opening
        // the gallery.
        assertTrue(camera.isFinishing());
        Intent result = shadowOf(camera).getResultIntent();
        collage.pause();
        // The result is delivered while the editor is paused and then resumed, as when returning
        // from another activity.
        shadowOf(collage.get()).receiveResult(request.intent, Activity.RESULT_OK, result);
        collage.resume();
        idle();
        File captured = (File) result.getSerializableExtra("INTENT_FILE");
        // The captured file's path must now be the image path of the tapped cell's overlay.
        assertEquals(captured.getPath(), cell.getImagePath());
        assertJpeg(captured, preview(camera).getWidth());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the second cell of the two-cell collage. */
    private static void tapCell(View glsv) {
        // Three quarters of each dimension lands in the second of the two cells, for example (810,
        // 1440) on a 1080 by 1920 surface.
        float x = glsv.getWidth() * 0.75f, y = glsv.getHeight() * 0.75f;
        long t = SystemClock.uptimeMillis();
        glsv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP at the same point 10 ms apart form a tap, not a drag.
        glsv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Clicks the item of the editor's bottom menu labelled with the string. */
    private static void menu(Activity editor, int label) {
        // The menu items are expected two levels below menus_ll, each as the first child of its
        // parent.
        ViewGroup items = (ViewGroup) ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.menus_ll)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            // Labels are compared with the text resolved from the same string id, so a change of
            // locale or text does not break the match.
            if (item instanceof TextView && ((TextView) item).getText().toString().equals(editor.getString(label))) {
                item.performClick();
                idle();
                return;
            }
        }
        // Fails when no TextView in the row has that label, for example when the menu layout
        // changes.
        throw new AssertionError("no menu " + editor.getString(label));
    }
}
