/*
 * Robolectric tests cover the gallery, the photo screen's share, delete and info menus, the
 * Facebook share fallback, the camera settings preferences and the random-operation sets. Photos
 * are small JPEGs written into AppUtils' root folder with chosen modified times. Static state can
 * outlive one test's application, so it is reset by reflection before use: FileProvider's cached
 * roots in setUp, and CfManager's singleton in the settings test. Each test builds its activity
 * from an intent carrying the file, then reads started intents, the latest dialog or the latest
 * toast from shadows.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.widget.GridView;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.ShareUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryShareSettingsTest {

    @Before
    public void setUp() throws Exception {
        // The share provider keeps the storage roots it first read; each test has new storage.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // The static field is private, so reflection has to open it before the map can be cleared;
        // the next share then reads the new run's storage paths.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Every file is 60x40, so files differ only in name and modified time, which the gallery test
     * uses to check ordering.
     */
    private static File work(String name, long modified) throws Exception {
        File file = new File(AppUtils.getInstance().getRootFolder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void galleryListsTheWorksNewestFirstAndOpensTheOneHandedIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File older = work("older.jpg", 1_600_000_000_000L);
        File newer = work("newer.jpg", 1_700_000_000_000L);
        // The INTENT_FILE extra must make the gallery open that photo at once; grid position 0
        // must then be the newer file, so the grid lists newest modified time first.
        Intent intent = new Intent().putExtra("INTENT_FILE", older);
        Activity gallery = Robolectric.buildActivity(com.velsavex.photolib.GalleryActivity.class, intent).setup().get();

        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Uri.fromFile(older), opened.getData());

        GridView grid = gallery.findViewById(R.id.photo_gv);
        assertEquals(2, grid.getAdapter().getCount());
        // A null view still reaches the grid's item click listener with position 0.
        grid.performItemClick(null, 0, 0);
        assertEquals(Uri.fromFile(newer), shadowOf(gallery).getNextStartedActivity().getData());
    }

    @Test
    public void photoScreenSharesThroughTheProviderAndDeletesAfterAsking() throws Exception {
        File photo = work("shared.jpg", 1_650_000_000_000L);
        PhotoActivity screen = Robolectric.buildActivity(PhotoActivity.class,
                new Intent().setData(Uri.fromFile(photo))).setup().get();

        shadowOf(screen).clickMenuItem(R.id.btn_share);
        // The share must go through a chooser that wraps the send intent, and its stream must be a
        // content URI under the app's provider authority, not a file URI.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals("com.velsavex.mirrorphoto.provider", shared.getAuthority());

        // The first delete is answered negative and must keep the file; the second, answered
        // positive, must remove it and finish the screen.
        shadowOf(screen).clickMenuItem(R.id.btn_delete);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs whatever the dialog click posted before the file is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(photo.exists());
        shadowOf(screen).clickMenuItem(R.id.btn_delete);
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(photo.exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void photoScreenInfoShowsResolutionSizeAndPath() throws Exception {
        File photo = work("info.jpg", 1_650_000_000_000L);
        PhotoActivity screen = Robolectric.buildActivity(PhotoActivity.class,
                new Intent().setData(Uri.fromFile(photo))).setup().get();
        // The info message must hold the pixel size as WxH (60x40 from work()), the byte size
        // formatted by FormatUtils and the full path.
        shadowOf(screen).clickMenuItem(R.id.btn_info);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String text = ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.contains("60x40"));
        assertTrue(text, text.contains(app.util.FormatUtils.formatFileSize(photo.length())));
        assertTrue(text, text.contains(photo.getPath()));
    }

    @Test
    public void facebookShareWithoutTheAppEndsInItsToast() throws Exception {
        // A device's app start creates the manifest's providers; the SDK's init provider starts it.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
        File photo = work("fb.jpg", 1_650_000_000_000L);
        PhotoActivity screen = Robolectric.buildActivity(PhotoActivity.class,
                new Intent().setData(Uri.fromFile(photo))).setup().get();
        // Without the Facebook app, sharing must show a dialog, and confirming it must end in the
        // not-installed toast.
        ShareUtils.shareToFacebook(screen, photo, ShareUtils.TYPE_IMAGE);
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Facebook not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSettingChangedOnTheSettingsScreenIsWhatTheCameraReads() throws Exception {
        // The preference store is a process-wide singleton; each test runs with a new application.
        java.lang.reflect.Field instance = CfManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the instance and calling init again binds CfManager to this run's application,
        // so the store and the settings screen share it.
        instance.set(null, null);
        CfManager.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent().putExtra("INTENT_CAMERA_SETTINGS", 1);
        Activity settings = Robolectric.buildActivity(com.velsavex.photolib.CameraSettingsActivity.class, intent).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content_frame);
        CheckBoxPreference showAfterCapture = (CheckBoxPreference) fragment.findPreference("PREF_SHOW_AFTER_CAPTURE");
        boolean before = CfManager.getInstance().getPrefValue("PREF_SHOW_AFTER_CAPTURE", true);
        // A CheckBoxPreference saves its new state under its key, and CfManager must then read the
        // flipped value for the same key.
        showAfterCapture.setChecked(!before);
        assertEquals(!before, CfManager.getInstance().getPrefValue("PREF_SHOW_AFTER_CAPTURE", true));
    }

    @Test
    public void randomOperationsAreTheChosenSetOrTheModesDefaults() {
        // A plain Activity serves only as a Context for the resources.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Set<String> defaults = new HashSet<>(java.util.Arrays.asList(
                activity.getResources().getStringArray(R.array.defaultCameraRandomOpsDefaultValues)));
        // With nothing stored under PREF_SETTINGS_RANDOM_OPS1, mode 1 must yield
        // defaultCameraRandomOpsDefaultValues; once {"1"} is stored there, the stored set must
        // win.
        assertEquals(defaults, EditorAndCameraSettingsActivity.getRandomOpsValueSet(1, activity));

        CfManager.getInstance().setPrefValues("PREF_SETTINGS_RANDOM_OPS1", Collections.singleton("1"));
        assertEquals(Collections.singleton("1"), EditorAndCameraSettingsActivity.getRandomOpsValueSet(1, activity));
        // For mode 11 only emptiness is compared with the defaults, not the contents.
        assertEquals(defaults.size() > 0, !EditorAndCameraSettingsActivity.getRandomOpsValueSet(11, activity).isEmpty());
    }
}
