/*
 * Photo-taking mode of the camera screen. It creates the CameraPreviewView renderer, routes
 * toolbar clicks to camera switching, the capture countdown and the effect and frame sub menus,
 * and writes out each captured bitmap. onInitialize reads the launching intent to decide where the
 * JPEG goes and whether the activity returns it as a result and finishes. onFinish reapplies the
 * flash mode, then reloads the flash list and shows the toolbar on the UI thread.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import app.media.studio.camera.activity.CameraActivity;
import app.camera.preview2.CameraPreviewView;
import app.main.CameraSettingsActivity;
import app.main.ViewIds;
import app.gl.op.Texture;
import app.media.common.core.AppPrefs;
import app.media.common.core.ActivityRoutes;
import app.util.BitmapIO;
import app.util.BitmapBlurrer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Camera UI for taking photos.
 *  Allows to apply an effect and a frame.
 */
public class PhotoCameraMode extends CameraControlUi {

    /**
     * Set from the INTENT_DONE_TO_FINISH extra, or forced on by ACTION_IMAGE_CAPTURE. When true,
     * onBitmapReady returns the uri as the activity result and finishes.
     */
    protected boolean finishWhenDone;

    /**
     * Location the caller of ACTION_IMAGE_CAPTURE asked the photo to be written to, or null.
     */
    protected Uri outputUri;

    public PhotoCameraMode(CameraActivity activity) {
        super(activity);
    }


    @Override
    public void onBitmapReady(Bitmap photo) {
        if(photo != null) {
            try {
                // The photo goes through BitmapBlurrer.blur2 with the activity's target size
                // before it is saved.
                Bitmap newBitmap = BitmapBlurrer.blur2(photo, activity.getTargetSize());

                Uri uri;
                // A caller-supplied uri receives a quality-100 JPEG; otherwise BitmapIO stores the
                // bitmap in the MediaStore.
                if (outputUri != null) {
                    uri = outputUri;
                    try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                } else {
                    uri = BitmapIO.saveBitmapToMediaStore(newBitmap);
                }
                if (finishWhenDone) {
                    Intent i = new Intent();
                    i.setData(uri);
                    activity.setResult(Activity.RESULT_OK, i);
                    activity.finish();
                } else {
                    if(AppPrefs.instance().getBoolean("PREF_SHOW_AFTER_CAPTURE", true))
                        openImageUri(uri);    //show the result
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // Reached after a save, an IOException or a null photo, and each time passes null to the
        // base class.
        super.onBitmapReady(null);
    }

    @Override
    protected void createPreview() {
        // Called from CameraControlUi's constructor, before this class's own fields are assigned,
        // so it may only use inherited state.
        renderer = new CameraPreviewView(activity, this, log);
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // On the first call flashOptions is still empty, so nothing is applied until
        // loadFlashModes has run.
        applyFlashMode();

        activity.runOnUiThread(() -> {
            loadFlashModes();
            showToolbar();
        });
    }

    @Override
    protected void openSettings() {
        Intent startSettings = new Intent(activity, ActivityRoutes.SETTINGS_ACTIVITY);
        startSettings.putExtra("INTENT_SETTINGS_MODE", activity.getSettingsMode());
        startSettings.putExtra("INTENT_SETTINGS_TYPE", 2);
        activity.startActivity(startSettings);
    }


    @Override
    protected void onInitialize() {
        super.onInitialize();
        Intent i = activity.getIntent();
        if(i != null) {
            if (i.getExtras() != null) {
                finishWhenDone = i.getExtras().getBoolean("INTENT_DONE_TO_FINISH");
            }
            // A MediaStore.ACTION_IMAGE_CAPTURE caller always gets the photo back. If it supplied
            // no EXTRA_OUTPUT, outputUri stays null and the MediaStore path is used.
            if (i.getAction() != null && i.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                outputUri = i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                finishWhenDone = true;
            }
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Modes 1 and 2 come from the effect and frame buttons. Positions beyond the list skip
        // this block, and every selection then reaches CameraControlUi.
        if(position < currentList.size()) {

            Texture op = currentList.get(position);

            switch (mode) {
                case 2:
                    currentFilter = op;
                    break;
                case 1:
                    currentOperation = op;
                    break;
            }
        }
        super.onItemSelected(position);
    }

    @Override
    public void pauseCamera() {
        hideToolbar();
        renderer.onPause();
    }

    @Override
    public void resumeCamera() {
        super.resumeCamera();
        // The set of random modes is recomputed on every resume.
        enabledModes = CameraSettingsActivity.getRandomOpsForMode(1, activity);
        renderer.onResume();
    }

    @Override
    public void onControlClick(int vid) {
        if(vid == ViewIds.camera_switch_btn) {
            switchCamera();
        } else if(vid == ViewIds.camera_capture_ib) {
            startCaptureCountdown();
        } else if(vid == ViewIds.camera_random_btn) {
            mode = -1;
            applySelectedModes();
        } else if(vid == ViewIds.camera_effect_btn) {
            // The effect and frame buttons call onSubMenuOpened directly when the animation ends,
            // rather than openSubMenu, and they have no toggle-close branch.
            animateSubMenu(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    currentList = renderOperations;
                    selectedIndex = renderOperations.indexOf(currentOperation);
                    onSubMenuOpened(1);
                }
            });
        } else if(vid == ViewIds.camera_frame_btn) {
            animateSubMenu(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    currentList = frameOperations;
                    selectedIndex = frameOperations.indexOf(currentFilter);
                    onSubMenuOpened(2);
                }
            });
        } else if(vid == ViewIds.camera_quit) {
            activity.onBackPressed();
        } else super.onControlClick(vid);
    }
}
