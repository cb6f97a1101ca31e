/*
 * Drives the camera screen: it chooses where a captured photo goes, reacts to camera buttons, and
 * saves the image when the GL surface delivers it. initHelper picks a timestamped JPEG path in the
 * app's root folder. For an image-capture intent it may switch to the caller's content Uri or file
 * path, and it finishes after capture. Effect and frame buttons open an operation grid whose pick
 * is stored in curEffect or curFrame. onImageReady writes the rotated bitmap, then either returns
 * the path to the caller or opens the gallery and picks a fresh path.
 */
package com.velsavex.corephoto.helper.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;

import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseCameraActivity;
import com.velsavex.corephoto.fragment.FragmentEditorSettings;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.base.BaseCameraGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class BaseCameraHelper extends BaseCameraUIHelper {
    protected static final String TAG = "CameraBaseHelper";
    /**
     * When true, a finished capture sets RESULT_OK with the output path and closes the activity
     * instead of staying on the camera.
     */
    protected boolean doneToFinish;
    /** The caller's content Uri for a capture request, or null. */
    private Uri outputUri;
    /**
     * The settings mode of this camera: its settings screen and its random operations.
     */
    protected int settingsMode = 1;

    public BaseCameraHelper(BaseCameraActivity _activity) {
        super(_activity);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        // Default destination named from the current time stamp; it is replaced after each capture
        // that does not finish the activity.
        outputPath = new File(AppUtils.getInstance().getRootFolder(), AppUtils.getTimeStamp() + ".jpg").getAbsolutePath();

        // Missing INTENT_DONE_TO_FINISH extra leaves this false.
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null)
            doneToFinish = activity.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH");
        Intent intent = activity.getIntent();
        // For an IMAGE_CAPTURE request the activity always finishes after capture. A content Uri
        // is written through the content resolver as well as the default path. Another
        // EXTRA_OUTPUT is used only if it is a Uri whose path resolves outside the app's data dir.
        // Otherwise the default path is kept and camera_r1_btn is hidden.
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals("android.media.action.IMAGE_CAPTURE")) {
            Parcelable uriObj = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            doneToFinish = true;
            if (uriObj instanceof Uri && ContentResolver.SCHEME_CONTENT.equals(((Uri) uriObj).getScheme())) {
                outputUri = (Uri) uriObj;
            } else if (uriObj != null && uriObj instanceof Uri && isOutsideAppData(((Uri) uriObj).getPath())) {
                outputPath = ((Uri) uriObj).getPath();
            } else if (activity.findViewById(R.id.camera_r1_btn) != null) {
                activity.findViewById(R.id.camera_r1_btn).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Resolves both paths canonically, so ".." segments and symbolic links are followed before
     * comparing. The separator in the prefix test keeps sibling names from matching: with a data
     * dir of /data/data/app, /data/data/app/f.jpg is inside, but /data/data/app2/f.jpg is outside.
     * A null path or an IOException returns false, so the default path is kept.
     */
    private boolean isOutsideAppData(String path) {
        if (path == null)
            return false;
        try {
            String target = new File(path).getCanonicalPath();
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            return !target.equals(dataDir) && !target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new BaseCameraGLSV(activity, this);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // The random set is reread on every resume, so changes made in the settings screen take
        // effect on return.
        randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(settingsMode, activity);
        // The camera layer is hidden while the surface resumes; onSurfaceCreated shows it again
        // after populating flash modes.
        hideCameraLayer();
        mSurfaceView.onResume();
    }

    @Override
    public void onActivityPause() {
        hideCameraLayer();
        mSurfaceView.onPause();
    }

    @Override
    protected void goSettings() {
        Intent intent = new Intent(activity, EditorAndCameraSettingsActivity.class);
        // Opens settings in camera mode for this helper's settingsMode, the same mode used to read
        // randomOpsSet.
        intent.putExtra("INTENT_SETTINGS_MODE", settingsMode);
        intent.putExtra("INTENT_SETTINGS_TYPE", FragmentEditorSettings.TYPE_CAMERA);
        activity.startActivity(intent);
    }

    @Override
    public void onBtnClick(int viewId) {
        if (viewId == R.id.camera_switch_btn) {
            switchCamera();
        } else if (viewId == R.id.camera_capture_ib) {
            startTakePicture();
        } else if (viewId == R.id.camera_random_btn) {
            // curOpType is set to -1, the value that onOperationClick treats as neither effect nor
            // frame.
            curOpType = -1;
            randomOperations();
        } else if (viewId == R.id.camera_effect_btn) {
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The grid gets the effect list and the current effect's index, which is -1
                    // when curEffect is not in the list. Grid type 1 matches the effect case of
                    // onOperationClick.
                    curOps = effects;
                    curOpIndex = effects.indexOf(curEffect);
                    showOperationGrid(1);
                }
            };
            dismissViewModal(aniAdapter);

        } else if (viewId == R.id.camera_frame_btn) {
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Same as the effect branch, with grid type 2 for frames.
                    curOps = frames;
                    curOpIndex = frames.indexOf(curFrame);
                    showOperationGrid(2);
                }
            };
            dismissViewModal(aniAdapter);

        } else if (viewId == R.id.camera_quit) {
            activity.onBackPressed();
        } else {
            super.onBtnClick(viewId);
        }
    }

    @Override
    public void onOperationClick(int position) {
        // A position at or past the end of curOps selects nothing, but the superclass is still
        // called.
        if (position < curOps.size()) {
            IOperation op = curOps.get(position);
            switch (curOpType) {
                // effect
                case 1:
                    curEffect = op;
                    break;
                // frame
                case 2:
                    curFrame = op;
                    break;
                default:
                    break;
            }
        }
        super.onOperationClick(position);
    }

    @Override
    public void onImageReady(final Bitmap bitmap) {
        if (bitmap != null) {
            try {
                // The bitmap is rotated for the activity's orientation before both writes, so the
                // Uri copy and the file copy come from the same rotated image.
                Bitmap nbitmap = AppUtils.rotateImageIfRequired(bitmap, activity.getOrientation());
                // With a caller content Uri, the JPEG is written at quality 100 through the
                // content resolver, and try-with-resources closes the stream. The file at
                // outputPath is still written afterwards.
                if (outputUri != null) {
                    try (OutputStream out = activity.getContentResolver().openOutputStream(outputUri)) {
                        nbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                }
                AppUtils.getInstance().copyImageToFile(nbitmap, outputPath);
                if (doneToFinish) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("INTENT_OUT_PATH", outputPath);
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    activity.finish();
                } else {
                    // The gallery opens on the saved file, also when the preference is unset. This
                    // must run before outputPath is replaced below, since goGallery reads it.
                    if (CfManager.getInstance().getPrefValue("PREF_SHOW_AFTER_CAPTURE", true)) {
                        goGallery();
                    }
                    outputPath = new File(AppUtils.getInstance().getRootFolder(), AppUtils.getTimeStamp() + ".jpg").getAbsolutePath();
                }
            } catch (IOException e) {
                // A failed write only logs the stack trace.
                e.printStackTrace();
            }

        }
        // Runs for a null bitmap and after a failed write too, always passing null.
        super.onImageReady(null);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        updateCameraParams();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                populateFlashModes();
                showCameraLayer();
            }
        });
    }

}
