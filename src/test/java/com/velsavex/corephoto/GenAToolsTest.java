/*
 * Drives several photo tools end to end on Robolectric with native graphics: a two-photo container
 * that picks photos, opens an editor on one and hands both to a blender; two cameras that capture
 * to a JPEG; and shape, adjust and alignment editors that change their GL surface and save. Each
 * test starts an activity with the extras its callers pass, clicks through the real views, runs
 * the main looper with idle(), then reads the surface's private fields by reflection and checks
 * the intent started next. setUpDevice must run first, because it resets CfManager and adds the
 * shadow camera and accelerometer the cameras look for. Menus are found by their visible label
 * text and panels by layout id, so a changed string resource or layout breaks the helpers.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.AdjustBaseGLSV;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.blender.BlenderRR2;
import com.velsavex.corephoto.surface.overlay.ShapeOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.shape.ShapeEditorGLSV;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenAToolsTest {

    /**
     * Clears the CfManager static instance by reflection before init, so each test starts from
     * fresh preferences rather than those left by an earlier test. Storage is reported mounted,
     * and a back-facing camera at id 0 and an accelerometer are registered, so camera activities
     * find the hardware they query.
     */
    @Before
    public void setUpDevice() {
        Context app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(CfManager.class, "instance", null);
        CfManager.init(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /**
     * Writes a blank w by h ARGB bitmap as a JPEG at quality 90 into the cache dir; a second call
     * with the same name overwrites the file. The widths chosen here are what later decode checks
     * compare against.
     */
    private static File jpeg(String name, int w, int h) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Every call builds a new File with the same path, so assertEquals against it compares paths
     * and not identity.
     */
    private static File output() {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg");
    }

    /**
     * Three one-second passes, three seconds of looper time in all, so that work posted with a
     * delay inside that window also runs before the test reads state.
     */
    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * setup() runs create, start, resume and makes the activity visible; the intent may be null,
     * as for cameras started from their manifest entry.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** An editor started as its callers start one: the photos and the file to write. */
    private static Intent editorIntent(Class<?> editor, File... photos) {
        // INTENT_FILES carries a File[] and INTENT_FILE the single output file, both as
        // serializable extras.
        return new Intent(RuntimeEnvironment.getApplication(), editor)
                .putExtra("INTENT_FILES", photos).putExtra("INTENT_FILE", output());
    }

    /**
     * Assumes the GL surface is the first child of center_rl; any other view there fails with a
     * ClassCastException.
     */
    private static EditorBaseGLSV surface(Activity editor) {
        return (EditorBaseGLSV) ((ViewGroup) editor.findViewById(R.id.center_rl)).getChildAt(0);
    }

    /**
     * Depth-first, pre-order search that returns the first view whose whole text equals the label;
     * it returns null when none matches, so a caller's performClick then throws a
     * NullPointerException.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the item of the bottom menu labelled with the string. */
    private static void menu(Activity editor, int label) {
        // The label is resolved with getString, so the search follows whatever the current
        // resources say.
        findText(editor.findViewById(R.id.menus_ll), editor.getString(label)).performClick();
        idle();
    }

    /** The open panel: the last view added to operations_ll. */
    private static View panel(Activity activity) {
        // With no panel open, getChildAt(-1) yields null and the caller's findViewById fails.
        ViewGroup operations = activity.findViewById(R.id.operations_ll);
        return operations.getChildAt(operations.getChildCount() - 1);
    }

    private static void pickInGrid(Activity activity, int position) {
        GridView grid = panel(activity).findViewById(R.id.ops_gv);
        // Passes a null view and uses the position as the id, so this only works while the grid's
        // listener reads nothing but the position.
        grid.performItemClick(null, position, position);
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A single-pointer event whose down time equals its event time; callers chain DOWN, MOVE
        // and UP themselves.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static IOperation[] operations(Object overlay) {
        // The overlay's operation slots are read raw; the tests below rely on slot 0 being the
        // background or effect and slot 1 the shape.
        return ReflectionHelpers.getField(overlay, "operations");
    }

    private static void save(Activity editor) {
        // The idle lets the write finish and the next activity start before the caller checks
        // either.
        editor.findViewById(R.id.action_done).performClick();
        idle();
    }

    /** A camera started from its manifest entry captures the preview to a JPEG. */
    private static File capture(Class<? extends Activity> camera) {
        // Started with a null intent, as the launcher would start it; the capture's file comes
        // from the intent the camera starts next.
        Activity activity = start(camera, null);
        activity.findViewById(R.id.camera_capture_ib).performClick();
        idle();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        File photo = (File) gallery.getSerializableExtra("INTENT_FILE");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding bounds only reads the header, so the MIME type is checked without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        return photo;
    }

    @Test
    public void twoPhotosFromTheContainerBlendAndSave() throws Exception {
        // The two photos have different widths (200 and 100) so the blender checks below can tell
        // which slot holds which.
        File a = jpeg("a.jpg", 200, 100);
        File b = jpeg("b.jpg", 100, 200);
        com.velsavex.photolib.Photo2ContainerActivity container = start(com.velsavex.photolib.Photo2ContainerActivity.class, null);
        container.findViewById(R.id.action_add).performClick();
        // The container must ask the multi-picker for at most 2 photos; the picker's answer is
        // then fed back as INTENT_PATHS.
        Intent pick = shadowOf(container).getNextStartedActivityForResult().intent;
        assertEquals(com.velsavex.photolib.MultiPhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, pick.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
        shadowOf(container).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{a.getPath(), b.getPath()}));
        idle();
        // a photo's Edit opens the photo editor on that photo's file, in and out
        container.findViewById(R.id.photo1_iv).performClick();
        // Clicking the photo shows a popup, and its Edit item is invoked directly on the container
        // as its menu listener.
        container.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.btn_edit));
        Intent edit = shadowOf(container).getNextStartedActivityForResult().intent;
        assertEquals(com.velsavex.photolib.FiltersEditorBaseActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets one temp path as both input and output, so it edits in place; the equal
        // length shows the temp file is a copy of a.
        String temp1 = edit.getStringArrayExtra("INTENT_PATHS")[0];
        assertEquals(temp1, edit.getStringExtra("INTENT_OUT_PATH"));
        assertEquals(a.length(), new File(temp1).length());
        container.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(container).getNextStartedActivity();
        assertEquals(com.velsavex.photolib.PhotoBlenderBaseActivity.class.getName(), next.getComponent().getClassName());

        // The blender is started on exactly the intent the container built.
        Activity blender = start(com.velsavex.photolib.PhotoBlenderBaseActivity.class, next);
        Object overlay = ReflectionHelpers.getField(surface(blender), "curOverlay");
        File[] photos = (File[]) next.getSerializableExtra("INTENT_FILES");
        assertEquals(photos[0].getPath(), ReflectionHelpers.getField(overlay, "image1Path"));
        assertEquals(photos[1].getPath(), ReflectionHelpers.getField(overlay, "image2Path"));
        // Width 200 at slot 0 and 100 at slot 1 shows the order a, b survived the container and
        // its temp copies.
        assertEquals(200, BitmapFactory.decodeFile(photos[0].getPath()).getWidth());
        assertEquals(100, BitmapFactory.decodeFile(photos[1].getPath()).getWidth());

        // The blender list comes with the split and blur sliders above it.
        menu(blender, R.string.editor_blender_name);
        // The panel view with id 3 picks the blender; afterwards the overlay's first operation
        // must be a BlenderRR2.
        panel(blender).findViewById(3).performClick();
        idle();
        assertTrue(operations(overlay)[0] instanceof BlenderRR2);
        ((SeekBar) panel(blender).findViewById(R.id.operation_sb1)).setProgress(30);
        idle();
        assertEquals(0.3f, (float) ReflectionHelpers.getField(overlay, "splitV"), 0.001f);

        save(blender);
        // The saved file is the INTENT_FILE the container chose, and the next screen must be
        // handed the same file.
        File saved = (File) next.getSerializableExtra("INTENT_FILE");
        assertTrue(saved.length() > 0);
        assertEquals(saved, shadowOf(blender).getNextStartedActivity().getSerializableExtra("INTENT_FILE"));
    }

    @Test
    public void blenderAndShapeCamerasCaptureToAJpeg() {
        // Each camera gets a fresh start with no intent, one after the other in the same test.
        assertTrue(capture(CameraBlenderActivity.class).length() > 0);
        assertTrue(capture(CameraShapeActivity.class).length() > 0);
    }

    @Test
    public void shapeCameraCategoryOpensItsShapeGrid() {
        Activity camera = start(CameraShapeActivity.class, null);
        // The r1 button opens the category list; entry 1 of shapeTypesMenuList opens its grid, and
        // item 2 of that grid must store 1002 under PREF_SHAPE_ID.
        camera.findViewById(R.id.camera_r1_btn).performClick();
        idle();
        findText(panel(camera), camera.getResources().getStringArray(R.array.shapeTypesMenuList)[1]).performClick();
        idle();
        pickInGrid(camera, 2);
        assertEquals(1002, CfManager.getInstantce().getPrefValue("PREF_SHAPE_ID", 0));
    }

    @Test
    public void shapeEditorShapePatternAndColourReachTheSurface() throws Exception {
        PhotoShapeBaseActivity editor = start(PhotoShapeBaseActivity.class,
                editorIntent(PhotoShapeBaseActivity.class, jpeg("photo.jpg", 200, 100)));
        ShapeEditorGLSV glsv = (ShapeEditorGLSV) surface(editor);
        // The shape surface keeps background and shape as slots 0 and 1 of this overlay's
        // operations.
        ShapeOverlay shapeOverlay = ReflectionHelpers.getField(glsv, "fboToScreenOverlay");

        menu(editor, R.string.editor_shape_name);
        menu(editor, R.string.editor_shape_heart);
        pickInGrid(editor, 3);
        // The expected shape is loaded again from the same list, so it is compared by texture
        // paths rather than by identity.
        IOperation heart = HelperUtils.loadShapes("hearts/", 24, 1, false).get(3);
        assertArrayEquals(heart.getTexturePaths(), operations(shapeOverlay)[1].getTexturePaths());

        // Back to the editor's menus, then the background: a pattern, then a colour.
        editor.onBackPressed();
        idle();
        editor.onBackPressed();
        idle();
        menu(editor, R.string.editor_common_bg);
        menu(editor, R.string.editor_common_pattern);
        pickInGrid(editor, 2);
        IOperation pattern = HelperUtils.loadPatterns(editor).get(2);
        assertArrayEquals(pattern.getTexturePaths(), operations(shapeOverlay)[0].getTexturePaths());
        // Choosing a pattern must leave the shape in slot 1 untouched, and isColorF stays 0 while
        // a pattern is the background.
        assertArrayEquals(heart.getTexturePaths(), operations(shapeOverlay)[1].getTexturePaths());
        assertEquals(0f, (float) ReflectionHelpers.getField(shapeOverlay, "isColorF"), 0f);

        menu(editor, R.string.editor_common_color);
        View palette = panel(editor).findViewById(R.id.operation_iv);
        // A touch a third of the way across the palette and 5 px down picks the colour.
        touch(palette, MotionEvent.ACTION_DOWN, palette.getWidth() / 3f, 5);
        idle();
        int color = CfManager.getInstantce().getPrefValue("PREF_SHAPE_BG_COLOR", -1);
        // The unsigned shift isolates the top byte, which must be 0. Channels are split as in the
        // code: for 0x00FF8040, r is 0xFF/255 = 1.0 and b is 0x40/255 ≈ 0.251.
        assertEquals(0, color >>> 24);
        assertEquals(1f, (float) ReflectionHelpers.getField(shapeOverlay, "isColorF"), 0f);
        assertEquals((color >> 16 & 0xFF) / 255f, (float) ReflectionHelpers.getField(shapeOverlay, "r"), 0.001f);
        assertEquals((color & 0xFF) / 255f, (float) ReflectionHelpers.getField(shapeOverlay, "b"), 0.001f);
    }

    @Test
    public void adjustContrastReachesThePhotoAndSaves() throws Exception {
        PhotoAdjustBaseActivity editor = start(PhotoAdjustBaseActivity.class,
                editorIntent(PhotoAdjustBaseActivity.class, jpeg("photo.jpg", 200, 100)));
        AdjustBaseGLSV glsv = (AdjustBaseGLSV) surface(editor);

        menu(editor, R.string.editor_adjust_contrast);
        ((SeekBar) panel(editor).findViewById(R.id.operation_sb)).setProgress(80);
        idle();
        assertEquals(1.6f, glsv.getContrast(), 0.001f);
        assertEquals(1.6f, (float) ReflectionHelpers.getField(glsv.overlays.get(0), "contrast"), 0.001f);

        save(editor);
        assertTrue(output().length() > 0);
        assertEquals(output(), shadowOf(editor).getNextStartedActivity().getSerializableExtra("INTENT_FILE"));
    }

    @Test
    public void alignmentMovesThePhotoThenSavesAndHandsItOn() throws Exception {
        // The class of the next editor rides as a serializable extra; after saving, the alignment
        // editor must start that class.
        Intent intent = editorIntent(PhotoAlignmentBaseActivity.class, jpeg("photo.jpg", 200, 100))
                .putExtra("INTENT_DEST_ACTIVITY", PhotoAdjustBaseActivity.class);
        PhotoAlignmentBaseActivity editor = start(PhotoAlignmentBaseActivity.class, intent);
        EditorBaseGLSV glsv = surface(editor);
        Overlay photo = glsv.overlays.get(0);

        // A 40 px drag to the right, from (100,100) to (140,100), must move the photo's centre by
        // 40 within 1 px.
        float x = photo.getCenterX();
        touch(glsv, MotionEvent.ACTION_DOWN, 100, 100);
        touch(glsv, MotionEvent.ACTION_MOVE, 140, 100);
        touch(glsv, MotionEvent.ACTION_UP, 140, 100);
        idle();
        assertEquals(x + 40, photo.getCenterX(), 1f);

        save(editor);
        assertTrue(output().length() > 0);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoAdjustBaseActivity.class.getName(), next.getComponent().getClassName());
        // The extra must be exactly a File[], not some other array type, and its first file must
        // be the saved output.
        assertSame(File[].class, next.getSerializableExtra("INTENT_FILES").getClass());
        assertEquals(output(), ((File[]) next.getSerializableExtra("INTENT_FILES"))[0]);
        // Handing on also finishes the alignment editor.
        assertTrue(editor.isFinishing());
    }
}
