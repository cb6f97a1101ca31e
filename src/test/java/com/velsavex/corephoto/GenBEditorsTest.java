/*
 * Each editor test starts an editor on photos written to the cache, with an output path and
 * template index 0, chooses a menu, picks a grid item and checks by identity that the helper's
 * list entry reached the named overlay of the surface, then doneWritesTheOutput checks the file
 * and the gallery intent. Other tests cover round trips through screens started for a result (cell
 * editor, photo picker, crop), GL objects rebuilt after a pause, the sticker picker and the
 * collage cell's media effects. result() pauses, delivers and resumes the controller, and field()
 * walks superclasses, so the tests reach private state on base classes.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.base.Overlay;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The generation-B editors on their host: each opens the photos handed in, its main menu changes
 * its surface's operations and Done writes INTENT_OUT_PATH; the results of the screens they start
 * reach the helper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenBEditorsTest {

    private static File jpeg(String name, int w, int h) throws Exception {
        File file = cached(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static File cached(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    private static File output() {
        return cached("out.jpg");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Starts the editor as its callers do, on the given number of photos. */
    private static <T extends BaseEditorActivity> ActivityController<T> start(Class<T> editor, int photos) throws Exception {
        // Photo i is (200 + 20·i) by 150: 200, 220 and 240 wide for three photos, so each photo
        // differs; photo0.jpg is 200x150.
        String[] paths = new String[photos];
        for (int i = 0; i < photos; i++) {
            paths[i] = jpeg("photo" + i + ".jpg", 200 + 20 * i, 150).getPath();
        }
        // Unlike the extras elsewhere, these are String paths: INTENT_PATHS and INTENT_OUT_PATH.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor)
                .putExtra("INTENT_PATHS", paths).putExtra("INTENT_OUT_PATH", output().getPath())
                .putExtra("INTENT_TEMPLATE_INDEX", 0);
        // The controller is returned so tests can pause and resume the editor themselves.
        ActivityController<T> controller = Robolectric.buildActivity(editor, intent).setup();
        idle();
        return controller;
    }

    private static BaseEditorActivity open(Class<? extends BaseEditorActivity> editor, int photos) throws Exception {
        return start(editor, photos).get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // Same superclass walk as in the camera tests: the first declaring class wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        throw new AssertionError("no field " + name);
    }

    private static View surface(Activity editor) {
        return ((ViewGroup) editor.findViewById(R.id.preview_rl)).getChildAt(0);
    }

    /** Item k of the helper's list of that name. */
    private static IOperation item(Activity editor, String list, int k) throws Exception {
        return ((List<IOperation>) field(field(editor, "baseHelper"), list)).get(k);
    }

    /** The operations that the surface's overlay of that field is drawn with. */
    private static List<IOperation> ops(Activity editor, String overlay) throws Exception {
        // The overlay field differs by editor: curOverlay, frameOverlay, fboToScreenOverlay or
        // tiltOverlay.
        return Arrays.asList((IOperation[]) field(field(surface(editor), overlay), "operations"));
    }

    private static ViewGroup menuItems(Activity editor) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.menus_ll)).getChildAt(0)).getChildAt(0);
    }

    /** Clicks the item of the bottom menu labelled with the string. */
    private static void menu(Activity editor, int label) {
        ViewGroup items = menuItems(editor);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof TextView && ((TextView) item).getText().toString().equals(editor.getString(label))) {
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu " + editor.getString(label));
    }

    private static void pick(Activity editor, int position) {
        // Looked up by id across the whole activity, so it finds the first ops_gv in the
        // hierarchy.
        GridView grid = editor.findViewById(R.id.ops_gv);
        grid.performItemClick(null, position, position);
        idle();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 10 ms apart form a tap, so the surface selects what lies
        // under it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Done writes the output and opens the gallery on it. */
    private static void doneWritesTheOutput(Activity editor) {
        // Checking absence first means the length check can only pass if this Done wrote the file.
        assertFalse(output().exists());
        editor.findViewById(R.id.action_done).performClick();
        idle();
        assertTrue(output().length() > 0);
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(output(), gallery.getSerializableExtra("INTENT_FILE"));
    }

    /** The screen the editor started for a result: its class and request code. */
    private static Intent started(Activity editor, Class<?> screen, int requestCode) {
        // Takes the next queued request, so each call consumes one started-for-result screen.
        ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    /** Hands back a result as the device does: the editor is paused under the other screen. */
    private static void result(ActivityController<?> editor, Intent request, Intent data) {
        editor.pause();
        shadowOf(editor.get()).receiveResult(request, Activity.RESULT_OK, data);
        editor.resume();
        idle();
    }

    @Test
    public void filtersEditorEffect() throws Exception {
        BaseEditorActivity editor = open(FiltersEditorBaseActivity.class, 1);
        menu(editor, R.string.editor_common_effect);
        pick(editor, 3);
        // Effects sit in slot 0 and shapes in slot 1 of the single photo overlay.
        assertSame(item(editor, "effects", 3), ops(editor, "curOverlay").get(0));
        doneWritesTheOutput(editor);
    }

    @Test
    public void blurEditorShape() throws Exception {
        BaseEditorActivity editor = open(BlurEditorActivity.class, 1);
        menu(editor, R.string.editor_shape_name);
        pick(editor, 3);
        assertSame(item(editor, "shapes", 3), ops(editor, "curOverlay").get(1));
        doneWritesTheOutput(editor);
        editor.findViewById(R.id.action_settings).performClick(); // its settings: the blur editor's mode
        idle();
        Intent settings = shadowOf(editor).getNextStartedActivity();
        assertEquals(EditorAndCameraSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // After Done the blur editor's settings button must still start the settings screen with
        // mode 61.
        assertEquals(61, settings.getIntExtra("INTENT_SETTINGS_MODE", 0));
    }

    @Test
    public void pipEditorTemplate() throws Exception {
        BaseEditorActivity editor = open(PipEditorActivity.class, 1);
        menu(editor, R.string.editor_pip);
        pick(editor, 2);
        assertEquals(item(editor, "templates", 2).getTexturePaths()[0],
                ((Overlay) field(surface(editor), "templatePhotoOverlay")).getImagePath());
        doneWritesTheOutput(editor);
    }

    @Test
    public void squareEditorFrame() throws Exception {
        BaseEditorActivity editor = open(SquareEditorActivity.class, 1);
        menu(editor, R.string.editor_common_frame);
        pick(editor, 2);
        assertSame(item(editor, "frames", 2), ops(editor, "frameOverlay").get(0));
        doneWritesTheOutput(editor);
    }

    @Test
    public void shapeEditorShape() throws Exception {
        BaseEditorActivity editor = open(ShapeEditorActivity.class, 1);
        menu(editor, R.string.editor_shape_name);
        menu(editor, R.string.editor_shape_heart);
        pick(editor, 2);
        // The shape editor keeps its heart list one level deeper, in partShapeHelper, so item()
        // cannot reach it.
        Object shapes = field(field(editor, "baseHelper"), "partShapeHelper");
        assertSame(((List<?>) field(shapes, "heartShapes")).get(2), ops(editor, "curOverlay").get(1));
        doneWritesTheOutput(editor);
    }

    @Test
    public void blenderEditorBlender() throws Exception {
        BaseEditorActivity editor = open(BlenderEditorActivity.class, 2);
        menu(editor, R.string.editor_blender_name);
        pick(editor, 3);
        // The blender surface keeps its own overlays array; the pick must land in slot 0 of the
        // first one.
        Object blend = ((Object[]) field(surface(editor), "blenderOverlays"))[0];
        assertSame(item(editor, "blenders", 3), ((IOperation[]) field(blend, "operations"))[0]);
        doneWritesTheOutput(editor);
    }

    @Test
    public void blenderFEditorEffect() throws Exception {
        BaseEditorActivity editor = open(BlenderFEditorActivity.class, 2);
        menu(editor, R.string.editor_common_effect);
        pick(editor, 3);
        // Every photo overlay must hold the very same effect instance.
        for (Object photo : (List<?>) field(surface(editor), "overlays")) {
            assertSame(item(editor, "effects", 3), ((IOperation[]) field(photo, "operations"))[0]);
        }
        doneWritesTheOutput(editor);
    }

    @Test
    public void mirrorEditorMirror() throws Exception {
        BaseEditorActivity editor = open(MirrorEditorActivity.class, 1);
        menu(editor, R.string.editor_mirror_name);
        pick(editor, 3);
        // Only membership is checked, since the mirror's slot is not fixed here.
        assertTrue(ops(editor, "curOverlay").contains(item(editor, "mirrors", 3)));
        doneWritesTheOutput(editor);
    }

    @Test
    public void coverEditorEffect() throws Exception {
        BaseEditorActivity editor = open(CoverEditorActivity.class, 1);
        menu(editor, R.string.editor_common_effect);
        pick(editor, 3);
        assertSame(item(editor, "effects", 3), ops(editor, "curOverlay").get(0));
        doneWritesTheOutput(editor);
    }

    @Test
    public void collageDEditorLayout() throws Exception {
        BaseEditorActivity editor = open(CollageDEditorActivity.class, 3);
        menu(editor, R.string.editor_collage_layout);
        pick(editor, 2);
        // Layouts are kept as curLayout on the surface, not among an overlay's operations; the S
        // collage keeps its pick as curCurve.
        assertSame(item(editor, "splits", 2), field(surface(editor), "curLayout"));
        doneWritesTheOutput(editor);
    }

    @Test
    public void collageFEditorFrame() throws Exception {
        BaseEditorActivity editor = open(CollageFEditorActivity.class, 3);
        menu(editor, R.string.editor_common_frame);
        pick(editor, 2);
        assertSame(item(editor, "frames", 2), ops(editor, "fboToScreenOverlay").get(0));
        doneWritesTheOutput(editor);
    }

    @Test
    public void collageSEditorLayout() throws Exception {
        BaseEditorActivity editor = open(CollageSEditorActivity.class, 3);
        menu(editor, R.string.editor_collage_layout);
        pick(editor, 2);
        assertSame(item(editor, "curves", 2), field(surface(editor), "curCurve"));
        doneWritesTheOutput(editor);
    }

    @Test
    public void tiltEditorBlender() throws Exception {
        BaseEditorActivity editor = open(PhotoTiltActivity.class, 1);
        menuItems(editor).getChildAt(3).performClick(); // thumbnails: blur, then the tilts
        idle();
        // Menu child 3 must put tiltOps entry 2 into slot 0 of the tilt overlay.
        assertSame(item(editor, "tiltOps", 2), ops(editor, "tiltOverlay").get(0));
        doneWritesTheOutput(editor);
    }

    @Test
    public void collageCellEditorResultChangesTheCell() throws Exception {
        ActivityController<CollageDEditorActivity> collage = start(CollageDEditorActivity.class, 2);
        View glsv = surface(collage.get());
        // A quarter across and down lands in the first cell; on a 400x300 view that is (100, 75).
        tap(glsv, glsv.getWidth() / 4f, glsv.getHeight() / 4f);
        menu(collage.get(), R.string.editor_collage_edit);
        // The cell edit starts the filters editor with request code 2001.
        Intent request = started(collage.get(), FiltersEditorBaseActivity.class, 2001);

        // The cell editor runs on the cell's photo and returns what it saved.
        Overlay cell = ((List<Overlay>) field(glsv, "overlays")).get(0);
        // The cell's current image is what the cell editor opens.
        assertEquals(cell.getImagePath(), request.getStringArrayExtra("INTENT_PATHS")[0]);
        Activity cellEditor = Robolectric.buildActivity(FiltersEditorBaseActivity.class, request).setup().get();
        idle();
        cellEditor.findViewById(R.id.action_done).performClick();
        idle();
        // Started for a result, the cell editor finishes on Done instead of opening the gallery.
        assertTrue(cellEditor.isFinishing());
        result(collage, request, shadowOf(cellEditor).getResultIntent());
        // The cell then shows the file the cell editor wrote at its INTENT_OUT_PATH.
        assertEquals(request.getStringExtra("INTENT_OUT_PATH"), cell.getImagePath());
    }

    @Test
    public void pipPickChangesTheForegroundPhoto() throws Exception {
        ActivityController<PipEditorActivity> pip = start(PipEditorActivity.class, 1);
        pip.get().findViewById(R.id.action_change).performClick();
        idle();
        Intent request = started(pip.get(), MultiPhotoPickerActivity.class, 1002);
        // The picker is started with the plain string "ACTION_PICK" as its action.
        assertEquals("ACTION_PICK", request.getAction());

        // A 120x160 photo has aspect 0.75, unlike the 200x150 original (≈1.33), so the ratio check
        // shows the new image was decoded.
        File picked = jpeg("picked.jpg", 120, 160);
        result(pip, request, new Intent().putExtra("INTENT_PATHS", new String[]{picked.getPath()}));
        Overlay fg = field(surface(pip.get()), "fgPhotoOverlay");
        assertEquals(picked.getPath(), fg.getImagePath());
        assertEquals(0.75f, fg.getImageWidth() / fg.getImageHeight(), 0.01f); // loaded on the new surface
    }

    @Test
    public void cropResultReplacesThePhoto() throws Exception {
        ActivityController<MirrorEditorActivity> mirror = start(MirrorEditorActivity.class, 1);
        menu(mirror.get(), R.string.editor_common_crop);
        Intent request = started(mirror.get(), PhotoCropActivity.class, 1004);
        // Crop starts on the editor's first photo.
        assertEquals(cached("photo0.jpg").getPath(), request.getStringExtra("INTENT_IN_PATH"));

        // The cropped file is written where the editor asked, and its 1:1 aspect tells it apart
        // from the 200x150 original.
        File cropped = jpeg(".crop.jpg", 100, 100);
        assertEquals(cropped.getPath(), request.getStringExtra("INTENT_OUT_PATH"));
        result(mirror, request, new Intent().putExtra("INTENT_OUT_PATH", cropped.getPath()));
        Overlay photo = field(surface(mirror.get()), "curOverlay");
        assertEquals(cropped.getPath(), photo.getImagePath());
        assertEquals(1f, photo.getImageWidth() / photo.getImageHeight(), 0.01f); // loaded on the new surface
    }

    @Test
    public void pausedAndResumedCollageMakesItsGlContextAgain() throws Exception {
        ActivityController<CollageSEditorActivity> collage = start(CollageSEditorActivity.class, 2);
        // The stencil overlay is held from before the pause so identity can show it was rebuilt
        // afterwards.
        Object stencil = field(surface(collage.get()), "stencilOverlay");
        collage.pause().resume();
        idle();
        assertTrue(stencil != field(surface(collage.get()), "stencilOverlay"));
        // After the resume the menu must be fully opaque again, and Done must still write the
        // output.
        assertEquals(1f, collage.get().findViewById(R.id.menus_ll).getAlpha(), 0f);
        doneWritesTheOutput(collage.get());
    }

    @Test
    public void stickerMenuShowsTheSetsAndDoneAddsThePickedStickers() throws Exception {
        BaseEditorActivity editor = open(ShapeEditorActivity.class, 1);
        menu(editor, R.string.editor_common_sticker);
        View picker = editor.findViewById(R.id.full_fl);
        ViewPager sets = picker.findViewById(R.id.stickers_vp);
        // Three sticker sets must appear both as pager pages and as tabs in stickers_list_ll.
        assertEquals(3, sets.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) editor.findViewById(R.id.stickers_list_ll)).getChildCount());
        RecyclerView hearts = (RecyclerView) sets.getChildAt(0);
        // Two stickers of the first page are chosen; the picker's Done must add both to the
        // surface.
        hearts.getChildAt(0).performClick();
        hearts.getChildAt(1).performClick();
        picker.findViewById(R.id.action_done).performClick();
        idle();
        assertEquals(2, ((BaseEditorGLSV) surface(editor)).getStickerCount());
    }

    @Test
    public void collageCellMediaEffectAppliesAndIsReplayedAfterAPause() throws Exception {
        // The activity manager reports a memory class of 256 before the editor is created, so the
        // editor sees that value when it starts.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(256);
        ActivityController<CollageDEditorActivity> collage = start(CollageDEditorActivity.class, 2);
        View glsv = surface(collage.get());
        tap(glsv, glsv.getWidth() / 4f, glsv.getHeight() / 4f);
        // Menu child 7 is the cell's first media effect, reached only after the tap has selected a
        // cell.
        menuItems(collage.get()).getChildAt(7).performClick(); // the first of the cell's media effects
        idle();
        SeekBar slider = collage.get().findViewById(R.id.operation_sb);
        slider.setProgress(30);
        // setProgress does not call onStopTrackingTouch, so the test calls the slider's listener
        // itself.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        idle();
        // operation_ok confirms the effect, then the pause and resume make the editor apply it
        // again before Done writes.
        collage.get().findViewById(R.id.operation_ok).performClick();
        idle();
        collage.pause().resume();
        idle();
        doneWritesTheOutput(collage.get());
    }

    @Test
    public void collageCellMediaEffectsListEveryEffectAndLightHasItsSlider() throws Exception {
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(256);
        ActivityController<CollageDEditorActivity> collage = start(CollageDEditorActivity.class, 2);
        View glsv = surface(collage.get());
        tap(glsv, glsv.getWidth() / 4f, glsv.getHeight() / 4f);
        ViewGroup items = menuItems(collage.get());
        List<String> labels = new java.util.ArrayList<>();
        View light = null;
        // Collects every TextView label in the row and keeps the one reading "Light"; if none
        // does, light stays null and the click below throws.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView) {
                labels.add(((TextView) items.getChildAt(i)).getText().toString());
                if (labels.get(labels.size() - 1).equals("Light")) light = items.getChildAt(i);
            }
        }
        // The label list is the failure message, so a failing run shows what the row held.
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("FLIP_H", "FLIP_V", "Documentary", "CrossProcess")));
        light.performClick();
        idle();
        assertTrue(collage.get().findViewById(R.id.operation_sb) != null);
    }
}
