/*
 * Drives MainActivity, the home screen, under Robolectric. The tests press the camera and gallery
 * buttons, feed picked and shared images in, open each popup item, fill the photo pager from the
 * DCIM camera folder, and wait for the first-start copy. Activities are never really launched:
 * each test reads the intents MainActivity started from its shadow and checks their class, extras
 * or data. The public curEditorType field is set directly to switch which editor a pick opens.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.mirrorphoto.MainActivity;
import com.velsavex.mirrorphoto.MirrorCameraActivity;
import com.velsavex.mirrorphoto.MirrorEditorActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

    /**
     * Creates the folder first, since DCIM/Camera does not exist in a fresh environment, then
     * writes a 40 by 30 JPEG.
     */
    private static File jpeg(File folder, String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void cameraButtonOpensTheMirrorCamera() {
        MainActivity home = start(null);
        assertTrue(home.findViewById(R.id.home_rl).isShown());
        home.findViewById(R.id.bt_home_camera).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MirrorCameraActivity.class.getName(), started.intent.getComponent().getClassName());
        // The camera is started for result with code 101. The gallery test uses this to tell its
        // pick apart.
        assertEquals(101, started.requestCode);
    }

    @Test
    public void galleryPickOpensTheEditorOfTheEditorType() throws Exception {
        MainActivity home = start(null);
        File photo = jpeg(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");

        home.findViewById(R.id.bt_home_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertTrue(pick.requestCode != 101);
        // The pick intent is still queued among the started activities. Clearing it makes the next
        // getNextStartedActivity return the editor that the result opens.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(MirrorEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the picked file as a one-element File array, the same form
        // MirrorEditorTest passes.
        assertArrayEquals(new File[]{photo}, (File[]) editor.getSerializableExtra("INTENT_FILES"));

        // With editor type 0, the same pick opens PhotoFiltersBaseActivity instead of the mirror
        // editor.
        home.curEditorType = 0;
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        editor = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoFiltersBaseActivity.class.getName(), editor.getComponent().getClassName());

        // A pick with no photo, or a cancelled one, opens nothing.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // Both replies arrive before a single check, so neither of them may have started anything.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void sharedImageOpensTheEditor() throws Exception {
        File photo = jpeg(RuntimeEnvironment.getApplication().getCacheDir(), "shared.jpg");
        // A share intent carrying an image Uri and a JPEG type, given at start, makes MainActivity
        // open the mirror editor.
        Intent send = new Intent(Intent.ACTION_SEND).setDataAndType(Uri.fromFile(photo), "image/jpeg");
        MainActivity home = start(send);
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(MirrorEditorActivity.class.getName(), editor.getComponent().getClassName());
    }

    @Test
    public void popupItemsOpenTheirPages() {
        MainActivity home = start(null);
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.email";
        mail.activityInfo.name = "Compose";
        // Registers one app that can handle plain-text ACTION_SEND, which is the kind of intent
        // the share items build.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);

        PopupMenu popup = new PopupMenu(home, home.findViewById(R.id.bt_home_gift));
        popup.inflate(R.menu.activity_main_popup);
        Menu menu = popup.getMenu();
        // Prefixes in menu order. Item i is checked against expected[i], so the menu must have at
        // most five items. Items that start a chooser have no data and are matched by their
        // action.
        String[] expected = {"market://details?id=com.velsavex.mirrorphoto", Intent.ACTION_CHOOSER,
                "http://instagram.com/_u/", Intent.ACTION_CHOOSER, "market://search?q=pub:"};
        for (int i = 0; i < menu.size(); i++) {
            home.onMenuItemClick(menu.getItem(i));
            Intent intent = shadowOf(home).getNextStartedActivity();
            // Data Uri when there is one, otherwise the action.
            String got = intent.getData() != null ? intent.getData().toString() : intent.getAction();
            assertTrue(got + " for " + menu.getItem(i).getTitle(), got.startsWith(expected[i]));
        }
    }

    @Test
    public void pagerShowsTheCameraPhotosAndBackTwiceExits() throws Exception {
        File camera = Environment.getExternalStoragePublicDirectory("/DCIM/Camera/");
        jpeg(camera, "a.jpg");
        jpeg(camera, "b.jpg");
        MainActivity home = start(null);
        ViewPager pager = home.findViewById(R.id.photos_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The pager pages through exactly the two JPEGs written to the camera folder.
        assertEquals(2, pager.getAdapter().getCount());

        home.onBackPressed();
        // The first back press only arms the exit; the second finishes.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void firstStartCopiesTheBackgroundsOnce() throws Exception {
        start(null);
        File root = AppUtils.getInstance().getRootFolder();
        // Polls up to 100 times, 50 ms apart, for about 5 s in all, until the first-start flag is
        // cleared. The main looper is idled on each round so that work posted back to it can run.
        for (int i = 0; i < 100 && CfManager.getInstance().getPrefValue("PREF_IS_FIRST_START", true); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(CfManager.getInstance().getPrefValue("PREF_IS_FIRST_START", true));
        // 0001.jpg in the root folder is taken as proof that the backgrounds were copied.
        assertTrue(new File(root, "0001.jpg").exists());
    }
}
