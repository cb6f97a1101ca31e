/*
 * Drives MirrorCameraActivity with Robolectric and checks what it leaves in CfManager preferences,
 * on the Camera and on the GL surface's overlay operations. A custom camera shadow makes opening a
 * camera that is not registered fail, so the no-camera test can see the activity close. Every
 * interaction is followed by a one-second looper idle. Panels are found as the last child of
 * operations_ll and are driven through their grid or their row of text items. The capture tests
 * read the started gallery intent or the activity result and decode the JPEG header to check the
 * size.
 */
package com.velsavex.mirrorphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.mirrorphoto.helper.MirrorCameraHelper;
import com.velsavex.photolib.CameraSettingsActivity;
import com.velsavex.photolib.GalleryActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The DeviceCamera shadow is registered for every test here, so all Camera.open calls in this
 * class go through its id check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MirrorCameraTest.DeviceCamera.class)
public class MirrorCameraTest {

    /**
     * Stand-in for the device's camera service: opening a camera the device lacks fails, as
     * Camera.open does there (Robolectric's ShadowCamera opens any id).
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            // Ids run from 0 to count minus 1. With the two cameras from setUp, id 2 throws, and
            // after clearCameraInfo every id throws.
            if (cameraId >= getNumberOfCameras()) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            // Valid ids fall through to Robolectric's own open, which records the last opened id
            // that the switch test reads.
            return ShadowCamera.open(cameraId);
        }
    }

    private CfManager cf;

    @Before
    public void setUpDevice() {
        Context app = RuntimeEnvironment.getApplication();
        // CfManager is a process-wide singleton: give it this test's preferences.
        ReflectionHelpers.setStaticField(CfManager.class, "instance", null);
        // The returned manager is kept so the tests can set preferences before start and read them
        // back after clicks.
        cf = CfManager.init(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is registered so the activity's shake listener has a sensor to attach
        // to, and the shake test can send events to it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    private static MirrorCameraActivity start(Intent intent) {
        // A null intent builds the activity with Robolectric's default launch intent, which is the
        // plain camera without a capture request.
        MirrorCameraActivity activity = Robolectric.buildActivity(MirrorCameraActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper for a second, so panel animations end and the renderer draws. */
    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The open panel: the last view added to operations_ll. */
    private static ViewGroup panel(Activity activity) {
        ViewGroup operations = activity.findViewById(R.id.operations_ll);
        // Each opened panel is added last, so the last child is the panel that was opened most
        // recently.
        return (ViewGroup) operations.getChildAt(operations.getChildCount() - 1);
    }

    private static void pickInGrid(Activity activity, int position) {
        // ops_gv is looked up inside the panel, so a grid from an earlier panel cannot be picked
        // by mistake.
        GridView grid = panel(activity).findViewById(R.id.ops_gv);
        grid.performItemClick(null, position, position);
        idle();
    }

    private static void pickInList(Activity activity, String name) {
        // The list panels hold their options as a row two levels down: the panel's second child,
        // then its first child.
        ViewGroup row = (ViewGroup) ((ViewGroup) panel(activity).getChildAt(1)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            // Every child of the row is cast to TextView, so a row holding another view type fails
            // with ClassCastException.
            if (((TextView) row.getChildAt(i)).getText().toString().equals(name)) {
                row.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + name + " in the list");
    }

    private static View surface(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.preview_rl)).getChildAt(0);
    }

    /** The operations the camera surface's overlay draws with. */
    private static IOperation[] operations(Activity activity) {
        // The overlay and its operations array are read by name, so a rename in the surface or
        // overlay fails here.
        Object overlay = ReflectionHelpers.getField(surface(activity), "curOverlay");
        return ReflectionHelpers.getField(overlay, "operations");
    }

    private static int drawableId(Activity activity, int id) {
        // Robolectric records the resource id that the drawable was inflated from, which lets the
        // test check the button icon without comparing bitmaps.
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startsWithTheSavedMirrorAndShowsTheMirrorGrid() {
        // The saved mirror id is set before the activity starts, so the check shows that startup
        // reads it.
        cf.setPrefValue("PREF_MIRROR_ID", 7);
        MirrorCameraActivity activity = start(null);

        // The activity must stay open and previewing, so the camera opened without error.
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(activity.getCamera()).isPreviewing());
        List mirrors = MirrorCameraHelper.loadMirrors();
        // Half effect is on by default: effect, mirror, frame.
        assertSame(mirrors.get(7).getClass(), operations(activity)[1].getClass());

        // Opening the mirror grid after startup checks that the saved choice is also marked in the
        // picker.
        click(activity, R.id.camera_r1_btn);
        GridView grid = panel(activity).findViewById(R.id.ops_gv);
        // The grid shows one cell per mirror that loadMirrors returns.
        assertEquals(mirrors.size(), grid.getAdapter().getCount());
        // Only the saved position 7 gets a background, and its neighbour 6 has none, so the
        // background marks the selection.
        assertNotNull(grid.getAdapter().getView(7, null, grid).getBackground());
        assertNull(grid.getAdapter().getView(6, null, grid).getBackground());
    }

    @Test
    public void mirrorEffectFrameRandomAndShakeSetTheSurfaceOperations() {
        MirrorCameraActivity activity = start(null);
        List mirrors = MirrorCameraHelper.loadMirrors();
        List<IOperation> effects = HelperUtils.loadEffects(false, false);

        click(activity, R.id.camera_r1_btn);
        pickInGrid(activity, 3);
        // Picking position 3 saves it at once. The default -1 fails the check if nothing was
        // written.
        assertEquals(3, cf.getPrefValue("PREF_MIRROR_ID", -1));
        // Classes are compared, since the surface holds its own operation instance and not the one
        // from loadMirrors.
        assertSame(mirrors.get(3).getClass(), operations(activity)[1].getClass());

        click(activity, R.id.camera_effect_btn);
        assertEquals(View.VISIBLE, panel(activity).findViewById(R.id.effect_sg).getVisibility());
        // Effect 30 is picked, so later random draws below 18 show that the random button replaced
        // the picked value.
        pickInGrid(activity, 30);
        assertEquals(30, cf.getPrefValue("PREF_EFFECT_ID", -1));
        // In the default half mode the effect comes first in the operations array, ahead of the
        // mirror.
        assertSame(effects.get(30).getClass(), operations(activity)[0].getClass());

        // The full/half switch: with the effect over the whole picture the mirror goes first.
        panel(activity).findViewById(R.id.effect_full).performClick();
        idle();
        // The switch is stored as PREF_EFFECT_HALF = false, and the rebuilt operations now put the
        // mirror at index 0.
        assertFalse(cf.getPrefValue("PREF_EFFECT_HALF", true));
        assertSame(mirrors.get(3).getClass(), operations(activity)[0].getClass());

        click(activity, R.id.camera_frame_btn);
        pickInGrid(activity, 2);
        assertEquals(2, cf.getPrefValue("PREF_FRAME_ID", -1));
        // A frame id maps to its texture path, here id 2 to textures/frames/2.png, placed third
        // after the mirror and the effect.
        assertArrayEquals(new String[]{"textures/frames/2.png"}, operations(activity)[2].getTexturePaths());

        // Random draws an effect among the first 18.
        click(activity, R.id.camera_random_btn);
        // Random writes its chosen effect id to the same preference as a manual pick.
        int effectId = cf.getPrefValue("PREF_EFFECT_ID", -1);
        assertTrue(effectId < 18);
        // In full mode the effect sits at index 1, after the mirror, which is why random's effect
        // is looked up there.
        assertSame(effects.get(effectId).getClass(), operations(activity)[1].getClass());

        // A shake does the same while PREF_SHAKE_RANDOM is on, and nothing when it is off.
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        cf.setPrefValue("PREF_SHAKE_RANDOM", false);
        // 99 is not a value random can produce, so it shows whether a shake changed the effect.
        cf.setPrefValue("PREF_EFFECT_ID", 99);
        // An x acceleration of 20 with gravity on z is taken as a shake. With the preference off
        // it must leave 99 unchanged.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{20f, 0f, 9.8f}).build());
        assertEquals(99, cf.getPrefValue("PREF_EFFECT_ID", -1));
        // The preference is switched on without restarting the activity, so the listener has to
        // read it at each event.
        cf.setPrefValue("PREF_SHAKE_RANDOM", true);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{20f, 0f, 9.8f}).build());
        idle();
        // The idle lets the change posted by the shake run before the id is read back.
        effectId = cf.getPrefValue("PREF_EFFECT_ID", -1);
        assertTrue(effectId < 18);
        assertSame(effects.get(effectId).getClass(), operations(activity)[1].getClass());
    }

    @Test
    public void flashTimerAndResolutionChoicesPersist() {
        MirrorCameraActivity activity = start(null);

        click(activity, R.id.flash_mode_btn);
        pickInList(activity, Camera.Parameters.FLASH_MODE_ON);
        assertEquals(Camera.Parameters.FLASH_MODE_ON, cf.getCameraFlashMode());
        // The flash choice is both persisted and applied to the open camera's parameters.
        assertEquals(Camera.Parameters.FLASH_MODE_ON, activity.getCamera().getParameters().getFlashMode());

        click(activity, R.id.self_timer_btn);
        // The timer option labelled 6s is stored as the number 6.
        pickInList(activity, "6s");
        assertEquals(6, cf.getCameraSelfTimer());

        click(activity, R.id.camera_resolution_btn);
        pickInList(activity, "3:4");
        // 3:4 is the third resolution option, so index 2 is saved.
        assertEquals(2, cf.getPrefValue("PREF_RESOLUTION_INDEX", -1));
        ViewGroup.LayoutParams size = surface(activity).getLayoutParams();
        // The surface is sized to width = 0.75 × height within a pixel, for example 960 by 1280.
        assertEquals(size.height * 0.75f, size.width, 1f);

        // A second activity started afterwards shows the stored flash and timer on its buttons, so
        // the choices survive a restart.
        MirrorCameraActivity again = start(null);
        assertEquals(R.drawable.btn_flash_on, drawableId(again, R.id.flash_mode_btn));
        assertEquals(R.drawable.btn_timer_on6, drawableId(again, R.id.self_timer_btn));
    }

    @Test
    public void switchingCameraReopensTheOtherCameraAndResetsZoom() {
        Camera back = Camera.open(0);
        // max-zoom is set on camera 0's parameters before the activity opens that camera, so the
        // zoom bar can read it.
        back.getParameters().set("max-zoom", 10);
        back.release();
        MirrorCameraActivity activity = start(null);
        back = activity.getCamera();
        // The zoom bar's maximum follows the camera's max-zoom of 10.
        assertEquals(10, activity.getZoomSb().getMax());
        activity.getZoomSb().setProgress(4);
        // Moving the bar to 4 sets zoom 4 on the camera parameters directly.
        assertEquals(4, back.getParameters().getZoom());

        click(activity, R.id.camera_switch_btn);
        // Switching releases the old camera before the other one is opened.
        assertTrue(shadowOf(back).isReleased());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, cf.getCameraId());
        // The front camera is id 1 from setUp, and ShadowCamera records it as the last one opened.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertFalse(shadowOf(activity.getCamera()).isReleased());
        // The new camera starts unzoomed, so the bar is reset to 0.
        assertEquals(0, activity.getZoomSb().getProgress());

        click(activity, R.id.camera_switch_btn);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, cf.getCameraId());
        // A second switch goes back to the back camera, id 0, so the button toggles between the
        // two.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void captureWritesAJpegAndOpensTheGalleryWithItAndSettingsOpen() throws Exception {
        MirrorCameraActivity activity = start(null);

        click(activity, R.id.camera_capture_ib);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // The plain camera opens the photolib GalleryActivity, the ad-bearing subclass, with the
        // photo in INTENT_FILE.
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        File photo = (File) gallery.getSerializableExtra("INTENT_FILE");
        // Normal captures are saved directly in the app's root folder.
        assertEquals(AppUtils.getInstantce().getRootFolder(), photo.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // Only the header is decoded, and its width has to match the surface view's width.
        assertEquals(surface(activity).getWidth(), options.outWidth);
        // The busy indicator is hidden again once the save finishes.
        assertEquals(View.GONE, activity.findViewById(R.id.busy_pb).getVisibility());

        click(activity, R.id.camera_settings_btn);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The mirror camera sends 1, which CameraSettingsActivity.getSettingsMode maps to
        // MODE_DEFAULT_CAMERA and not to the collage mode that an absent extra gives.
        assertEquals(1, settings.getIntExtra("INTENT_CAMERA_SETTINGS", 0));
    }

    @Test
    public void imageCaptureReturnsThePictureToTheCaller() {
        // A file Uri on external storage is a path the camera may write the picture to.
        File requested = new File(Environment.getExternalStorageDirectory(), "requested.jpg");
        MirrorCameraActivity activity = start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(requested)));
        click(activity, R.id.camera_capture_ib);
        // With a capture request the activity finishes with RESULT_OK and the written File in
        // INTENT_FILE, instead of opening the gallery.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(requested, shadowOf(activity).getResultIntent().getSerializableExtra("INTENT_FILE"));
        assertTrue(requested.length() > 0);
        // No activity was started, so the gallery was skipped.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A path inside the app's data folder is not written: the picture goes to the app's folder.
        File inside = new File(activity.getApplicationInfo().dataDir, "inside.jpg");
        // A requested path under the app's data directory is not used. The picture is still
        // returned, but from the root folder.
        activity = start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(inside)));
        click(activity, R.id.camera_capture_ib);
        File photo = (File) shadowOf(activity).getResultIntent().getSerializableExtra("INTENT_FILE");
        assertEquals(AppUtils.getInstantce().getRootFolder(), photo.getParentFile());
        assertTrue(photo.length() > 0);
        // The requested file must not exist afterwards, so nothing was written inside the data
        // directory.
        assertFalse(inside.exists());

        // A content Uri gets the picture through the content resolver.
        Uri content = Uri.parse("content://com.example.provider/photos/requested.jpg");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Bytes written to this content Uri through the resolver go to written, where the test
        // decodes them.
        shadowOf(activity.getContentResolver()).registerOutputStream(content, written);
        activity = start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, content));
        click(activity, R.id.camera_capture_ib);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] jpeg = written.toByteArray();
        // The decoded width shows that a full JPEG of the surface's width came through the
        // resolver.
        assertEquals(surface(activity).getWidth(), BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());

        // Without an output Uri the mirror button is hidden.
        activity = start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        // The mirror button stays in the layout but is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.camera_r1_btn).getVisibility());
    }

    @Test
    public void withoutACameraTheScreenCloses() {
        // With no camera registered, getNumberOfCameras is 0, so DeviceCamera.open throws for
        // camera 0.
        ShadowCamera.clearCameraInfo();
        MirrorCameraActivity activity = start(null);
        assertNull(activity.getCamera());
        // The failed open leaves getCamera null and the activity finishes instead of showing an
        // empty preview.
        assertTrue(activity.isFinishing());
    }
}
