/*
 * Robolectric tests, with native graphics, of the collage flow: the template chooser, the grid,
 * curve and free collage screens, the cell camera and cell editor, and the collage camera. Helpers
 * start activities and idle the main looper for a second after each step. They find the GL surface
 * as the first child of center_rl, click bottom-menu items by their label and read overlay paths
 * and layouts through reflection. setUp resets the CfManager singleton so preferences don't carry
 * over between tests, mounts external storage and registers a back camera.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.support.generator.TemplateGenerator;
import com.velsavex.corephoto.surface.CollageCameraGLSV;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.I2DLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageScreensTest {

    @Before
    public void setUp() {
        // Clears the static instance by reflection so the init below builds a fresh manager for
        // this test's application.
        ReflectionHelpers.setStaticField(CfManager.class, "instance", null);
        CfManager.init(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The camera screens open camera id 0; registering a back-facing info gives them one.
        ShadowCamera.addCameraInfo(0, back);
    }

    private static File jpeg(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 60x40 bitmap, JPEG-encoded at quality 90, so decoding has real bytes to
            // read.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static File output() {
        // Every collage writes to this same cache file, so the save test deletes it before each
        // screen.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "collage.jpg");
    }

    private static void idle() {
        // A fixed one-second idle runs posted work and any delay shorter than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** A collage screen started as TemplateActivity starts it. */
    private static <T extends Activity> T collage(Class<T> cls, int templateIndex, File... photos) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("INTENT_FILES", photos)
                .putExtra("INTENT_FILE", output()).putExtra("INTENT_TEMPLATE_INDEX", templateIndex));
    }

    private static EditorBaseGLSV surface(Activity editor) {
        // Depends on the GL surface being the first child of center_rl.
        return (EditorBaseGLSV) ((ViewGroup) editor.findViewById(R.id.center_rl)).getChildAt(0);
    }

    private static String path(Activity editor, int cell) {
        // The cell index is used directly as the index into the surface's overlay list.
        return surface(editor).overlays.get(cell).getImagePath();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static ViewGroup menuItems(Activity editor) {
        // Goes down from menus_ll through two first children to the row of item views, each of
        // them a TextView.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.menus_ll)).getChildAt(0)).getChildAt(0);
    }

    /** Clicks the item of the bottom menu labelled with the string. */
    private static void menu(Activity editor, int label) {
        ViewGroup items = menuItems(editor);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Matching the label text instead of a position keeps the helper valid when item order
            // differs between screens.
            if (((TextView) items.getChildAt(i)).getText().toString().equals(editor.getString(label))) {
                items.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu " + editor.getString(label));
    }

    /** The open panel: the last view added to operations_ll. */
    private static View panel(Activity editor) {
        ViewGroup operations = editor.findViewById(R.id.operations_ll);
        // Depends on the newest panel being appended last.
        return operations.getChildAt(operations.getChildCount() - 1);
    }

    /** Taps the middle of a grid collage's cell (viewports count from the bottom, as GL does). */
    private static void tapCell(Activity editor, int cell) {
        EditorBaseGLSV glsv = surface(editor);
        RectF port = ((I2DLayout) ReflectionHelpers.getField(glsv, "curLayout")).getViewPort(cell);
        // The formula adds half of right to left and subtracts top plus half of bottom from 1.
        // With left 0.5, right 0.5, top 0, bottom 1 on a 1000x800 surface, x = 0.75 * 1000 = 750
        // and y = 0.5 * 800 = 400.
        float x = (port.left + port.right / 2) * glsv.getWidth();
        float y = (1 - port.top - port.bottom / 2) * glsv.getHeight();
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 10 ms later at the same point counts as a tap on that cell.
        glsv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        glsv.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Answers the picker that the screen opened with the given photos. */
    private static void pickPhotos(Activity screen, String picker, int maxNum, File... photos) {
        // The next activity started for result must be the picker opened by the last click.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(picker, pick.intent.getComponent().getClassName());
        assertEquals("ACTION_MULTIPLE_PICK", pick.intent.getAction());
        // maxNum 0 skips the limit check.
        if (maxNum > 0) {
            assertEquals(maxNum, pick.intent.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
        }
        String[] paths = new String[photos.length];
        for (int i = 0; i < photos.length; i++) {
            paths[i] = photos[i].getAbsolutePath();
        }
        // The picker answers with absolute paths in INTENT_PATHS.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", paths));
        idle();
    }

    private static String picker() {
        return com.velsavex.photolib.MultiPhotoPickerActivity.class.getName();
    }

    @Test
    public void templateChooserOpensTheChosenLayoutsCollageWithThePickedPhotos() throws Exception {
        File a = jpeg("a.jpg"), b = jpeg("b.jpg"), c = jpeg("c.jpg");
        TemplateActivity chooser = start(com.velsavex.photolib.TemplateActivity.class, null);

        // Grid tab: the second layout of three cells.
        GridView grids = chooser.findViewById(R.id.ops_gv);
        assertEquals(TemplateGenerator.loadAllGrids().size(), grids.getAdapter().getCount());
        // Grids are listed in groups by cell count, so skipping the one-cell and two-cell groups
        // and adding one lands on the second three-cell grid. Say there are 2 and 5 of those: pos
        // is 8.
        int pos = TemplateGenerator.loadGrids(1).size() + TemplateGenerator.loadGrids(2).size() + 1;
        grids.performItemClick(null, pos, pos);
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(com.velsavex.photolib.PhotoCollageBaseActivity.class.getName(), intent.getComponent().getClassName());
        Activity grid = start(com.velsavex.photolib.PhotoCollageBaseActivity.class, intent);
        assertEquals(3, surface(grid).overlays.size());
        // The screen's layout must be the class of that same second three-cell grid.
        assertSame(TemplateGenerator.loadGrids(3).get(1).getClass(), ReflectionHelpers.getField(surface(grid), "curLayout").getClass());
        click(grid, R.id.action_add);
        // The add action asks for exactly three photos, one for each cell.
        pickPhotos(grid, picker(), 3, a, b, c);
        assertEquals(c.getAbsolutePath(), path(grid, 2));

        // Curve tab: the second layout of two cells.
        ((TabLayout) chooser.findViewById(R.id.template_tl)).getTabAt(1).select();
        idle();
        GridView curves = chooser.findViewById(R.id.ops_gv);
        // Curves start with the one-cell group, so pos is the second two-cell curve, whose index
        // within its own group, 1, is what the intent carries.
        pos = TemplateGenerator.loadCurves(1).size() + 1;
        curves.performItemClick(null, pos, pos);
        intent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(com.velsavex.photolib.PhotoCollageSBaseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
        Activity curve = start(com.velsavex.photolib.PhotoCollageSBaseActivity.class, intent);
        // loadAllCurves(4) is indexed with the same pos, so its order must match the chooser's
        // grid.
        assertSame(TemplateGenerator.loadAllCurves(4).get(pos).getClass(), ReflectionHelpers.getField(surface(curve), "curCurve").getClass());
        click(curve, R.id.action_add);
        pickPhotos(curve, picker(), 2, a, b);
        assertEquals(b.getAbsolutePath(), path(curve, 1));

        // Free tab: the picked photos open the free collage.
        ((TabLayout) chooser.findViewById(R.id.template_tl)).getTabAt(2).select();
        idle();
        click(chooser, R.id.btn_free_collage);
        // The free collage allows up to five photos and passes the picked files on as a File
        // array.
        pickPhotos(chooser, picker(), 5, a, b);
        intent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(PhotoCollageFBaseActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new File[]{a, b}, (File[]) intent.getSerializableExtra("INTENT_FILES"));
    }

    @Test
    public void eachCollageScreenStartsWithThePhotosHandedIn() throws Exception {
        File a = jpeg("a.jpg"), b = jpeg("b.jpg"), c = jpeg("c.jpg");
        // Template index 0 with three photos: each screen sizes its cells from the photo count.
        Activity grid = collage(com.velsavex.photolib.PhotoCollageBaseActivity.class, 0, a, b, c);
        assertEquals(3, ((I2DLayout) ReflectionHelpers.getField(surface(grid), "curLayout")).getPartCount());
        Activity curve = collage(com.velsavex.photolib.PhotoCollageSBaseActivity.class, 0, a, b, c);
        assertEquals(3, (int) ReflectionHelpers.getField(surface(curve), "partCount"));
        Activity free = collage(PhotoCollageFBaseActivity.class, 0, a, b, c);
        for (Activity screen : new Activity[]{grid, curve, free}) {
            assertEquals(3, surface(screen).overlays.size());
            assertEquals(a.getAbsolutePath(), path(screen, 0));
            assertEquals(c.getAbsolutePath(), path(screen, 2));
        }
    }

    @Test
    public void borderWidthAndBackgroundPatternReachTheOverlays() throws Exception {
        Activity grid = collage(com.velsavex.photolib.PhotoCollageBaseActivity.class, 0, jpeg("a.jpg"), jpeg("b.jpg"));
        I2DLayout layout = ReflectionHelpers.getField(surface(grid), "curLayout");
        // The first cell's right value before any border; a wider border must shrink it.
        float width = layout.getViewPort(0).right;
        menu(grid, R.string.editor_collage_border_bg);
        menu(grid, R.string.editor_common_width);
        ((SeekBar) panel(grid).findViewById(R.id.operation_sb)).setProgress(50);
        idle();
        assertEquals(0.05f, CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_BORDER_WIDTH", 0f), 1e-6);
        // The border is applied to the live layout and is not only stored.
        assertTrue(layout.getViewPort(0).right < width);

        menu(grid, R.string.editor_common_pattern);
        ((GridView) panel(grid).findViewById(R.id.ops_gv)).performItemClick(null, 3, 3);
        idle();
        List<IOperation> patterns = HelperUtils.loadPatterns(grid);
        // Both the surface background and the mask overlay must get the same pattern class and
        // texture as the fourth entry of loadPatterns.
        for (String overlay : new String[]{"surfaceBgOverlay", "maskOverlay"}) {
            IOperation[] ops = ReflectionHelpers.getField(ReflectionHelpers.getField(surface(grid), overlay), "operations");
            assertSame(patterns.get(3).getClass(), ops[0].getClass());
            assertEquals(patterns.get(3).getTexturePaths()[0], ops[0].getTexturePaths()[0]);
        }
    }

    @Test
    public void swappingTwoCellsSwapsTheirImages() throws Exception {
        File a = jpeg("a.jpg"), b = jpeg("b.jpg");
        Activity grid = collage(com.velsavex.photolib.PhotoCollageBaseActivity.class, 0, a, b);
        // Selecting cell 0, choosing swap and then tapping cell 1 exchanges the two overlays'
        // paths.
        tapCell(grid, 0);
        menu(grid, R.string.editor_collage_swap);
        tapCell(grid, 1);
        assertEquals(b.getAbsolutePath(), path(grid, 0));
        assertEquals(a.getAbsolutePath(), path(grid, 1));
    }

    @Test
    public void cellCameraAndEditorResultsReplaceThatCellsPhoto() throws Exception {
        File a = jpeg("a.jpg");
        // A null second photo leaves cell 1 empty for the camera.
        Activity grid = collage(com.velsavex.photolib.PhotoCollageBaseActivity.class, 0, a, null);

        // The empty cell takes a photo from the cell camera.
        tapCell(grid, 1);
        menu(grid, R.string.editor_collage_camera);
        ShadowActivity.IntentForResult camera = shadowOf(grid).getNextStartedActivityForResult();
        // The cell camera uses request code 1001 with the standard capture action; the cell editor
        // below uses 2001.
        assertEquals(1001, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture intent starts photolib's CameraBaseActivity; its capture button finishes it
        // with the new file in INTENT_FILE.
        Activity cameraScreen = start(com.velsavex.photolib.CameraBaseActivity.class, camera.intent);
        click(cameraScreen, R.id.camera_capture_ib);
        assertTrue(cameraScreen.isFinishing());
        File captured = (File) shadowOf(cameraScreen).getResultIntent().getSerializableExtra("INTENT_FILE");
        assertTrue(captured.length() > 0);
        // The camera's code and intent are delivered to the collage by hand, as if it had
        // returned.
        shadowOf(grid).receiveResult(camera.intent, shadowOf(cameraScreen).getResultCode(), shadowOf(cameraScreen).getResultIntent());
        idle();
        assertEquals(captured.getAbsolutePath(), path(grid, 1));
        assertEquals(a.getAbsolutePath(), path(grid, 0));

        // The filled cell opens the cell editor on its photo; the edit comes back to that cell.
        tapCell(grid, 0);
        menu(grid, R.string.editor_collage_edit);
        ShadowActivity.IntentForResult edit = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(2001, edit.requestCode);
        assertArrayEquals(new File[]{a}, (File[]) edit.intent.getSerializableExtra("INTENT_FILES"));
        Activity editor = start(com.velsavex.photolib.CollageEditorBaseActivity.class, edit.intent);
        assertEquals(a.getAbsolutePath(), path(editor, 0));
        click(editor, R.id.action_done);
        assertTrue(editor.isFinishing());
        File edited = (File) shadowOf(editor).getResultIntent().getSerializableExtra("INTENT_FILE");
        // The cell editor writes its result for cell 0 to 0.jpg in the external cache.
        assertEquals(new File(grid.getExternalCacheDir(), "0.jpg"), edited);
        assertTrue(edited.length() > 0);
        shadowOf(grid).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        assertEquals(edited.getAbsolutePath(), path(grid, 0));
        // The edit replaces only cell 0; cell 1 keeps the captured photo.
        assertEquals(captured.getAbsolutePath(), path(grid, 1));
    }

    @Test
    public void cellEditorKeepsItsEffectAcrossARatioChange() throws Exception {
        // Started with only the two file extras, the cell editor opens on its single photo.
        Activity editor = start(com.velsavex.photolib.CollageEditorBaseActivity.class, new Intent()
                .putExtra("INTENT_FILES", new File[]{jpeg("a.jpg")}).putExtra("INTENT_FILE", output()));
        ViewGroup items = menuItems(editor);
        items.getChildAt(0).performClick(); // Effect
        idle();
        ((GridView) panel(editor).findViewById(R.id.ops_gv)).performItemClick(null, 3, 3);
        idle();
        // The first operation on the current overlay after picking the fourth effect.
        IOperation effect = ((IOperation[]) ReflectionHelpers.getField(ReflectionHelpers.getField(surface(editor), "curOverlay"), "operations"))[0];
        items.getChildAt(items.getChildCount() - 1).performClick(); // Reso
        idle();
        panel(editor).findViewById(1).performClick(); // 4:3
        idle();
        assertEquals(4f / 3, surface(editor).getWidth() / (float) surface(editor).getHeight(), 0.01f);
        // The very same effect object, not a rebuilt copy, must stay first on the current overlay
        // after the surface resizes.
        assertSame(effect, ((IOperation[]) ReflectionHelpers.getField(ReflectionHelpers.getField(surface(editor), "curOverlay"), "operations"))[0]);
    }

    @Test
    public void collageCameraFillsTheNextCellOnEachCaptureAndSavesWhenFull() {
        // Grid 1 of the camera's list is the first two-cell grid; one cell a press.
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", 1);
        CfManager.getInstantce().setPrefValue("PREF_CAPTURE_N", false);
        CameraCollageActivity camera = start(CameraCollageActivity.class, null);
        CollageCameraGLSV glsv = (CollageCameraGLSV) ((ViewGroup) camera.findViewById(R.id.preview_rl)).getChildAt(0);
        // The label shows the next cell over the total, with a leading space.
        assertEquals(" 1/2", glsv.getCurIndexLabel());

        click(camera, R.id.camera_capture_ib);
        assertEquals(" 2/2", glsv.getCurIndexLabel());
        // No screen starts until the last cell is filled.
        assertNull(shadowOf(camera).getNextStartedActivity());

        click(camera, R.id.camera_capture_ib);
        Intent gallery = shadowOf(camera).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        File photo = (File) gallery.getSerializableExtra("INTENT_FILE");
        // The saved collage is a non-empty file handed to the gallery.
        assertTrue(photo.length() > 0);
        // After the save the counter wraps back to the first cell.
        assertEquals(" 1/2", glsv.getCurIndexLabel());
    }

    @Test
    public void saveWritesTheCollageAndOpensTheGallery() throws Exception {
        Class[] screens = {com.velsavex.photolib.PhotoCollageBaseActivity.class,
                com.velsavex.photolib.PhotoCollageSBaseActivity.class, PhotoCollageFBaseActivity.class};
        for (Class<? extends Activity> cls : screens) {
            // Deleting the shared output first proves that each screen writes the file itself.
            output().delete();
            Activity screen = collage(cls, 0, jpeg("a.jpg"), jpeg("b.jpg"));
            click(screen, R.id.action_done);
            assertTrue(output().length() > 0);
            Intent gallery = shadowOf(screen).getNextStartedActivity();
            // Only the end of the class name is checked.
            assertTrue(gallery.getComponent().getClassName().endsWith(".GalleryActivity"));
            assertEquals(output(), gallery.getSerializableExtra("INTENT_FILE"));
        }
    }
}
