/*
 * Drives the mirror editor and the default filters editor under Robolectric with native graphics,
 * on small JPEGs written into the app cache folder. Every test starts an editor with `open`, which
 * passes the photo and the shared `out.jpg` output as extras. The tests then reach the GL surface
 * through the view tree: the first child of `center_rl` is the surface, and its first overlay is
 * the photo. A private `operations` array is read by reflection to learn which operations draw the
 * photo. Every click, pick or tap is followed by `idle()`, so that work posted to the main looper
 * has run before anything is asserted.
 */
package com.velsavex.mirrorphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.velsavex.corephoto.PhotoEditorBaseActivity;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.GLES20StandIn;
import com.velsavex.corephoto.surface.curve.FiltersEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.frame.Frame;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.mirrorphoto.surface.MirrorGLSV;
import com.velsavex.mirrorphoto.surface.operation.mirror.RepeatV3;
import com.velsavex.photolib.GalleryActivity;
import com.velsavex.photolib.PhotoFiltersBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorEditorTest {

    /**
     * Writes a blank ARGB bitmap of the given size as a quality-90 JPEG. Only the proportions
     * matter to the tests, e.g. 200 by 100 is landscape and 100 by 200 is portrait.
     */
    private static File jpeg(String name, int w, int h) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Every editor is told to save to this one cache file. The save tests check that it is
     * non-empty and that the gallery intent carries it.
     */
    private static File output() {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg");
    }

    /**
     * The photo goes in as a one-element File array under INTENT_FILES, and the output file under
     * INTENT_FILE. setup() runs the activity up to resumed, and idle() then lets startup work
     * posted to the main looper finish before the surface is inspected.
     */
    private static <T extends Activity> T open(Class<T> editor, File photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor)
                .putExtra("INTENT_FILES", new File[]{photo}).putExtra("INTENT_FILE", output());
        T activity = Robolectric.buildActivity(editor, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Advances the paused main looper by one second of fake time, running every task due by
        // then. Work posted with a longer delay would still be waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static EditorBaseGLSV surface(Activity editor) {
        // Depends on the layout putting the GL surface first in center_rl; any other first child
        // fails the cast.
        return (EditorBaseGLSV) ((ViewGroup) editor.findViewById(R.id.center_rl)).getChildAt(0);
    }

    private static Overlay photo(Activity editor) {
        // The tests treat the first overlay as the photo.
        return surface(editor).overlays.get(0);
    }

    /** The operation of the given type that the surface's photo is drawn with. */
    private static IOperation operation(Activity editor, Class<?> type) throws Exception {
        // The field is private, so it is read by reflection. Renaming it throws
        // NoSuchFieldException, and a first overlay that is not an OpenGLOverlay makes field.get
        // throw.
        Field field = OpenGLOverlay.class.getDeclaredField("operations");
        field.setAccessible(true);
        for (IOperation op : (IOperation[]) field.get(photo(editor))) {
            // isInstance also matches subclasses, and the first match wins.
            if (type.isInstance(op)) {
                return op;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The items of the menu list at the bottom. */
    private static ViewGroup menuItems(Activity editor) {
        // Goes two levels below menus_ll to reach the view whose children are the menu items;
        // menu() expects each of those children to be a TextView.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.menus_ll)).getChildAt(0)).getChildAt(0);
    }

    /** Clicks the menu item labelled with the string. */
    private static void menu(Activity editor, int label) {
        ViewGroup items = menuItems(editor);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Compares against the resolved string resource rather than fixed text, so the label
            // matches whatever locale the resources give.
            if (((TextView) items.getChildAt(i)).getText().toString().equals(editor.getString(label))) {
                items.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu " + editor.getString(label));
    }

    private static void pickInGrid(Activity editor, int position) {
        GridView grid = editor.findViewById(R.id.ops_gv);
        // No child view is passed; the grid's item listener gets the position, and the id is set
        // equal to it, so the index counts items of the grid's adapter.
        grid.performItemClick(null, position, position);
        idle();
    }

    private static void pickInList(Activity editor, int position) {
        ViewGroup panel = editor.findViewById(R.id.operations_ll);
        // Takes the last child of operations_ll, the panel added most recently, and clicks among
        // the children of its first child.
        ViewGroup items = (ViewGroup) ((ViewGroup) panel.getChildAt(panel.getChildCount() - 1)).getChildAt(0);
        items.getChildAt(position).performClick();
        idle();
    }

    /**
     * Depth-first search of the view tree; returns the first EditText found, or null when there is
     * none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up event at one point, 10 ms apart and sharing a down time, are fed
        // straight to onTouchEvent. This makes a short tap without going through touch dispatch.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void editorOpensTheGivenFileTurnedAsItsExifSaysAndTakesAnotherPick() throws Exception {
        File photo = jpeg("photo.jpg", 200, 100);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // A 200 by 100 file tagged ROTATE_90 must load taller than wide, which shows the EXIF turn
        // was applied.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        MirrorEditorActivity editor = open(MirrorEditorActivity.class, photo);
        assertTrue(surface(editor) instanceof MirrorGLSV);
        assertEquals(1, surface(editor).overlays.size());
        assertEquals(photo.getAbsolutePath(), photo(editor).getImagePath());
        assertTrue(photo(editor).getImageHeight() > photo(editor).getImageWidth());

        // The gallery re-pick replaces the photo.
        File other = jpeg("other.jpg", 100, 200);
        editor.findViewById(R.id.action_change).performClick();
        // The change button starts an activity for result; the reply is sent to that same intent,
        // with a file Uri as its data.
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
        idle();
        assertEquals(other.getAbsolutePath(), photo(editor).getImagePath());

        // So does a photo from the camera.
        File captured = jpeg("captured.jpg", 100, 100);
        Intent camera = new Intent();
        // Starting an empty intent only records the CAMERA_PIC_REQUEST code, so that receiveResult
        // can route the reply to it. The camera reply carries a File extra rather than a data Uri.
        editor.startActivityForResult(camera, PhotoEditorBaseActivity.CAMERA_PIC_REQUEST);
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("INTENT_FILE", captured));
        idle();
        assertEquals(captured.getAbsolutePath(), photo(editor).getImagePath());
    }

    @Test
    public void mirrorEffectFrameAndResolutionChangeTheSurface() throws Exception {
        MirrorEditorActivity editor = open(MirrorEditorActivity.class, jpeg("photo.jpg", 200, 100));

        menu(editor, R.string.editor_mirror_name);
        pickInGrid(editor, 3);
        IOperation mirror = operation(editor, RepeatV3.class);
        // The last shader source passed to GLES20StandIn must contain the mirror's body, which
        // shows the grid pick was compiled into the surface's program.
        assertTrue(GLES20StandIn.lastShaderSource.contains(mirror.getShaderContent()));

        menu(editor, R.string.editor_common_effect);
        pickInGrid(editor, 5);
        // The effect grid is assumed to list loadEffects(false, false) in the same order, so item
        // 5 of that list names the class picked at grid position 5.
        IOperation effect = HelperUtils.loadEffects(false, false).get(5);
        assertTrue(GLES20StandIn.lastShaderSource.contains(operation(editor, effect.getClass()).getShaderHeader()));

        menu(editor, R.string.editor_common_frame);
        pickInGrid(editor, 1);
        // Frame grid position 1 maps to the texture textures/frames/1.png.
        assertEquals("textures/frames/1.png", operation(editor, Frame.class).getTexturePaths()[0]);

        EditorBaseGLSV glsv = surface(editor);
        // The surface starts square even for a 200 by 100 photo; after resolution item 4 its width
        // must be twice its height, within 0.02, e.g. 600 by 300.
        assertEquals(glsv.getWidth(), glsv.getHeight());
        menu(editor, R.string.editor_common_reso);
        pickInList(editor, 4);
        assertEquals(2f, glsv.getWidth() / (float) glsv.getHeight(), 0.02);
    }

    @Test
    public void addedTextIsATextOverlayOnTheSurface() throws Exception {
        MirrorEditorActivity editor = open(MirrorEditorActivity.class, jpeg("photo.jpg", 200, 100));
        menu(editor, R.string.editor_common_text);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text menu opens an AlertDialog whose input is found by searching its decor view.
        editText(dialog.getWindow().getDecorView()).setText("Hello");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // A tap on the text selects it: the text's own menus come up.
        EditorBaseGLSV glsv = surface(editor);
        // A tap at the centre of the surface is expected to hit the new text. Selecting it swaps
        // in the text menus, so item 1 becomes the font menu.
        tap(glsv, glsv.getWidth() / 2f, glsv.getHeight() / 2f);
        assertEquals(editor.getString(R.string.editor_text_font), ((TextView) menuItems(editor).getChildAt(1)).getText().toString());
    }

    @Test
    public void saveWritesTheOutputAndOpensTheGallery() throws Exception {
        MirrorEditorActivity editor = open(MirrorEditorActivity.class, jpeg("photo.jpg", 200, 100));
        editor.findViewById(R.id.action_done).performClick();
        idle();
        // A file never written has length 0, so this shows the save wrote data.
        assertTrue(output().length() > 0);
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(output(), gallery.getSerializableExtra("INTENT_FILE"));

        // Saved: back leaves at once.
        editor.onBackPressed();
        // Unlike the next test, back after a save finishes at once, with no dialog.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backWithChangesAsksBeforeLeaving() throws Exception {
        MirrorEditorActivity editor = open(MirrorEditorActivity.class, jpeg("photo.jpg", 200, 100));
        // Back on an editor without a save shows a dialog. Its negative button keeps the editor
        // open, and its positive button finishes it.
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void defaultEditorLoadsAndSavesThePhoto() throws Exception {
        File photo = jpeg("photo.jpg", 200, 100);
        // The default editor takes the same extras but draws on a FiltersEditorGLSV.
        PhotoFiltersBaseActivity editor = open(PhotoFiltersBaseActivity.class, photo);
        assertTrue(surface(editor) instanceof FiltersEditorGLSV);
        assertEquals(photo.getAbsolutePath(), photo(editor).getImagePath());

        editor.findViewById(R.id.action_done).performClick();
        idle();
        assertTrue(output().length() > 0);
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(output(), gallery.getSerializableExtra("INTENT_FILE"));
    }
}
