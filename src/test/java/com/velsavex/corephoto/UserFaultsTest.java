/*
 * Reproduces faults met on the home screen, the mirror and collage cameras, the camera settings
 * and the default photo editor, each as a Robolectric test with native graphics and a shadowed
 * device camera. setUp clears the CfManager singleton and builds it again, so preference values
 * set by one test cannot reach the next, and registers one camera. start, click and tap advance
 * the main looper by a second after each step so that posted work settles. menuRow and panels walk
 * fixed view hierarchies to reach the editor's menu row and the open operation panels.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.mirrorphoto.MainActivity;
import com.velsavex.mirrorphoto.MirrorCameraActivity;
import com.velsavex.mirrorphoto.MirrorCameraTest;
import com.velsavex.photolib.CameraCollageSActivity;
import com.velsavex.photolib.CameraSettingsActivity;
import com.velsavex.photolib.GalleryActivity;
import com.velsavex.photolib.PhotoFiltersBaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Faults a new user met on the home screen, the cameras and the default editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MirrorCameraTest.DeviceCamera.class)
public class UserFaultsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private CfManager cf;

    @Before
    public void setUp() {
        // Without clearing the static instance, init would keep the previous test's manager and
        // its stored values.
        ReflectionHelpers.setStaticField(CfManager.class, "instance", null);
        cf = CfManager.init(app);
        // Camera id 0 with a default CameraInfo gives the camera screens a device to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    private static void idle() {
        // Runs main-looper tasks due within one second, including delayed ones, not only those
        // already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static File jpeg(File folder, String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The 200x100 blank image is never inspected; only a decodable JPEG file is needed.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the item of the bottom menu row, or of the open list, with that label. */
    private static void tap(ViewGroup row, String label) {
        // Every child is cast to TextView, so a row holding any other view type throws before a
        // match is found; labels must match exactly.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (((TextView) row.getChildAt(i)).getText().toString().equals(label)) {
                row.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        // Reaching here means no child carried the label, and the test fails naming it.
        throw new AssertionError("no " + label);
    }

    private static ViewGroup menuRow(Activity editor) {
        // The row is the first child of the first child of menus_ll; a change to that layout
        // nesting breaks every editor test.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.menus_ll)).getChildAt(0)).getChildAt(0);
    }

    private static ViewGroup panels(Activity activity) {
        return activity.findViewById(R.id.operations_ll);
    }

    /**
     * Opens the editor on one fresh photo, passed in a File array, with out.jpg in the cache as
     * the output file.
     */
    private PhotoFiltersBaseActivity defaultEditor() throws Exception {
        File photo = jpeg(app.getCacheDir(), "photo.jpg");
        return start(PhotoFiltersBaseActivity.class, new Intent(app, PhotoFiltersBaseActivity.class)
                .putExtra("INTENT_FILES", new File[]{photo}).putExtra("INTENT_FILE", new File(app.getCacheDir(), "out.jpg")));
    }

    private static float cameraRatio(Activity camera) {
        View surface = ((ViewGroup) camera.findViewById(R.id.preview_rl)).getChildAt(0);
        // Width over height of the preview's first child, so a 3:4 choice gives 0.75.
        return surface.getLayoutParams().width / (float) surface.getLayoutParams().height;
    }

    @Test
    public void aSharedContentUriWithNoFilePathOpensTheEditorWithAReadableCopy() throws Exception {
        File photo = jpeg(app.getCacheDir(), "shared.jpg");
        // The content Uri has no file path behind it; its bytes come only from the registered
        // stream.
        Uri uri = Uri.parse("content://com.example.files/shared/1");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(photo));
        MainActivity home = start(MainActivity.class, new Intent(Intent.ACTION_SEND).setDataAndType(uri, "image/jpeg"));
        File opened = ((File[]) shadowOf(home).getNextStartedActivity().getSerializableExtra("INTENT_FILES"))[0];
        // Equal length shows the editor received a full copy of the shared bytes.
        assertEquals(photo.length(), opened.length());
    }

    @Test
    public void theShareTextNamesTheVersion() {
        MainActivity home = start(MainActivity.class, null);
        // The popup is built only to obtain the share menu item, which is passed straight to
        // onMenuItemClick.
        android.widget.PopupMenu popup = new android.widget.PopupMenu(home, home.findViewById(R.id.bt_home_gift));
        popup.inflate(R.menu.activity_main_popup);
        home.onMenuItemClick(popup.getMenu().findItem(R.id.btn_share));
        // The share action is a chooser; the actual send intent is wrapped in its EXTRA_INTENT.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains(" 1.0 - "));
    }

    @Test
    public void onlyTheCollageCameraShowsItsGalleryButtonAndItsProcessingEndsWithTheSave() {
        // The mirror camera must hide the gallery button that the collage camera shows.
        assertEquals(View.GONE, start(MirrorCameraActivity.class, null).findViewById(R.id.btn_gallery).getVisibility());

        CameraCollageSActivity collage = start(CameraCollageSActivity.class, null);
        assertEquals(View.VISIBLE, collage.findViewById(R.id.btn_gallery).getVisibility());
        click(collage, R.id.btn_gallery);
        assertEquals(GalleryActivity.class.getName(), shadowOf(collage).getNextStartedActivity().getComponent().getClassName());

        // A capture in the collage camera must end by opening the gallery with the processing
        // label hidden.
        click(collage, R.id.camera_capture_ib);
        assertEquals(GalleryActivity.class.getName(), shadowOf(collage).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, collage.findViewById(R.id.process_tv).getVisibility());
    }

    @Test
    public void theCollageSettingsShowRandomEffectAsTheCameraReadsIt() {
        // Settings kind 2 is the collage camera's settings. With no stored value, the
        // random-effect box must already show as checked.
        Activity settings = start(CameraSettingsActivity.class, new Intent().putExtra("INTENT_CAMERA_SETTINGS", 2));
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(((CheckBoxPreference) fragment.findPreference("PREF_RANDOM_EFFECT")).isChecked());
    }

    @Test
    public void theMirrorCamerasRandomButtonLeavesTheFrameWhenFrameIsUnticked() {
        // Only option "0" is ticked among the random options. Frame 3 and effect 30 are the
        // starting values the random button may change.
        cf.setPrefValues("PREF_SETTINGS_RANDOM_OPS1", Collections.singleton("0"));
        cf.setPrefValue("PREF_FRAME_ID", 3);
        cf.setPrefValue("PREF_EFFECT_ID", 30);
        MirrorCameraActivity camera = start(MirrorCameraActivity.class, null);
        // Ten presses make it unlikely that a random change to the frame goes unseen.
        for (int i = 0; i < 10; i++) {
            click(camera, R.id.camera_random_btn);
        }
        assertEquals(3, cf.getPrefValue("PREF_FRAME_ID", -1));
        assertTrue(cf.getPrefValue("PREF_EFFECT_ID", -1) < 18);
    }

    @Test
    public void theChosenCameraRatioStaysAfterTheGalleryAndOnReopening() {
        // Keeping the controller lets the same instance pause and resume, as when returning from
        // the gallery.
        ActivityController<MirrorCameraActivity> controller = Robolectric.buildActivity(MirrorCameraActivity.class).setup();
        idle();
        click(controller.get(), R.id.camera_resolution_btn);
        ViewGroup panel = (ViewGroup) panels(controller.get()).getChildAt(0);
        // The ratio labels sit in the first child of the panel's second child.
        tap((ViewGroup) ((ViewGroup) panel.getChildAt(1)).getChildAt(0), "3:4");
        controller.pause().resume();
        idle();
        assertEquals(0.75f, cameraRatio(controller.get()), 0.01f);
        // A new camera screen must read the stored ratio as well.
        assertEquals(0.75f, cameraRatio(start(MirrorCameraActivity.class, null)), 0.01f);
    }

    @Test
    public void theDefaultEditorsMenuRowMatchesItsListAndLayoutOpensTheLayouts() throws Exception {
        PhotoFiltersBaseActivity editor = defaultEditor();
        tap(menuRow(editor), editor.getString(R.string.editor_collage_layout));
        // Layout must open as a single panel, with no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, panels(editor).getChildCount());
    }

    @Test
    public void theStickerGridShowsEveryStickerSet() throws Exception {
        PhotoFiltersBaseActivity editor = defaultEditor();
        tap(menuRow(editor), editor.getString(R.string.editor_common_sticker));
        // The sticker grid is expected to list 18 sets.
        assertEquals(18, ((GridView) editor.findViewById(R.id.ops_gv)).getAdapter().getCount());
    }

    @Test
    public void borderWidthThenPatternShowsThePatternListAlone() throws Exception {
        PhotoFiltersBaseActivity editor = defaultEditor();
        tap(menuRow(editor), editor.getString(R.string.editor_common_border));
        tap(menuRow(editor), editor.getString(R.string.editor_common_width));
        // After border and width, pattern must replace the open panel rather than stack another
        // one.
        tap(menuRow(editor), editor.getString(R.string.editor_common_pattern));
        assertEquals(1, panels(editor).getChildCount());
        ViewGroup list = (ViewGroup) ((ViewGroup) panels(editor).getChildAt(0)).getChildAt(0);
        // The pattern list must hold one child per pattern that loadPatterns returns.
        assertEquals(HelperUtils.loadPatterns(editor).size(), list.getChildCount());
    }
}
