/*
 * Drives a camera screen. It keeps the current effect and frame, chosen from lists loaded at
 * construction, and pushes both to a CameraGLSV preview. The constructor restores the saved effect
 * and frame indices from CfManager preferences and reads the starting intent to decide whether a
 * capture is returned to a caller. Button clicks open menus or act directly; menu picks arrive in
 * onOperationClick and onConfigClick, keyed by curOpType, and are saved as preferences. Captured
 * bitmaps arrive through onImageReady in processImageReady. That method rotates and saves them,
 * then either finishes with a result or opens the gallery.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.velsavex.corephoto.CameraBaseActivity;
import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.GalleryActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CameraUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.CameraGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.base.Overlay;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;

/**
 * this class responses to handle all camera features
 *
 *
 */
public class CameraBaseHelper extends CameraUIHelper implements GLSVListener {
    protected static final String TAG = "CameraBaseHelper";
    /**
     * When true, a finished capture is returned to the caller and the activity finishes. It is set
     * from INTENT_DONE_TO_FINISH and forced on by an image-capture request.
     */
    protected boolean doneToFinish;
    /**
     * Target file for the next capture. After each capture that does not finish, it is replaced by
     * a new timestamped file.
     */
    protected File outputFile;
    /** The caller's content Uri for a capture request, or null. */
    private Uri outputUri;
    /**
     * Current effect and frame; updateOperations always sends them to the surface as a pair.
     */
    protected IOperation curEffect;
    protected IOperation curFrame;

    protected List effects;
    protected List frames;

    public CameraBaseHelper(CameraBaseActivity p_activity) {
        super(p_activity);

        outputFile = new File(AppUtils.getInstantce().getRootFolder(),
                AppUtils.getTimeStamp() + ".jpg");

        effects = HelperUtils.loadEffects(false, false);
        frames = HelperUtils.loadFrames(p_activity.getAssets());

        // The saved index defaults to 2, and an index past the end of the list is reset to 2 and
        // stored back. Example: with 10 effects and a stored 15, effect 2 is used. This assumes at
        // least three effects are loaded.
        int effectId = CfManager.getInstantce().getPrefValue("PREF_EFFECT_ID", 2);

        if (effectId >= effects.size()) {
            effectId = 2;
            CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", effectId);
        }
        curEffect = (IOperation) effects.get(effectId);

        // Same rule for frames, with default 0, so the frame list must not be empty.
        int frameId = CfManager.getInstantce().getPrefValue("PREF_FRAME_ID", 0);

        if (frameId >= frames.size()) {
            frameId = 0;
            CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", frameId);
        }
        curFrame = (IOperation) frames.get(frameId);

        // A missing INTENT_DONE_TO_FINISH reads as false.
        if (p_activity.getIntent() != null && p_activity.getIntent().getExtras() != null) {

            doneToFinish = p_activity.getIntent().getExtras()
                    .getBoolean("INTENT_DONE_TO_FINISH");

        }

        // check if we capture photo for somewhere
        final Intent intent = p_activity.getIntent();

        // When another app requests a capture, the result is always returned to that caller. A
        // content Uri is written through the content resolver as well as the timestamped default.
        // Another EXTRA_OUTPUT Uri replaces outputFile only if its path lies outside this app's
        // data directory; otherwise the timestamped default stays. With no Uri, camera_r1_btn is
        // hidden.
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
            // Intent to return to the user directly
            final Parcelable parcelable = intent
                    .getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            doneToFinish = true;

            if (parcelable != null && parcelable instanceof Uri) {
                if (ContentResolver.SCHEME_CONTENT.equals(((Uri) parcelable).getScheme())) {
                    outputUri = (Uri) parcelable;
                }
                // A path is taken only from a non-content Uri such as a file Uri. A content Uri
                // leaves outputPath null, and outputFile keeps its default.
                String outputPath = outputUri != null ? null : ((Uri) parcelable).getPath();
                if (outputPath != null) {
                    Log.d(TAG, "CameraBaseHelper outputPath="
                            + outputPath);

                    File requestedFile = new File(outputPath);
                    if (!isInDataDir(requestedFile, p_activity.getApplicationInfo().dataDir)) {
                        outputFile = requestedFile;
                    }
                }
            } else {
                p_activity.findViewById(R.id.camera_r1_btn).setVisibility(View.INVISIBLE);
            }
        }


    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the prefix test.
     * Adding the separator stops a sibling directory from matching. Example: with base /d/app,
     * /d/app/f/a.jpg is inside and /d/appx/a.jpg is not. If a path cannot be resolved, the file
     * counts as inside, so the default output is kept.
     */
    private static boolean isInDataDir(File file, String dataDir) {
        try {
            String base = new File(dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    @Override
    protected void createSurfaceView() {

        mSurfaceView = new CameraGLSV(activity, this);

    }

    /**
     * With one list, picks an element uniformly. With several, it first picks a list uniformly and
     * then an element, so items in shorter lists are likelier. Example: with lists of 2 and 8,
     * each of the 2 has a 1/4 chance. Needs at least one list and non-empty lists; a null array
     * returns null.
     */
    public IOperation getRandomOperation(List... allops) {
        IOperation op = null;
        if (allops != null) {
            if (allops.length == 1) {
                op = (IOperation) allops[0].get((int) (Math.random() * allops[0].size()));
            } else {
                List ops = allops[(int) (Math.random() * allops.length)];
                op = (IOperation) ops.get((int) (Math.random() * ops.size()));
            }
        }
        return op;
    }

    /**
     * Empty hook for subclasses; the settings button does nothing here.
     */
    protected void goCameraSettings() {
    }

    protected void goGallery(File imageFile) {

        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", imageFile);
        activity.startActivity(intent);

    }

    /**
     * The camera is detached before the surface pauses; onActivityResume attaches the new camera
     * before resuming.
     */
    public void onActivityPause() {

        mSurfaceView.setCamera(null);
        mSurfaceView.onPause();

    }

    public void onActivityResume(Camera camera) {

        mSurfaceView.setCamera(camera);
        mSurfaceView.onResume();

    }

    /**
     * Each menu opens in the end callback of the current panel's dismiss animation, so it appears
     * only after that panel has closed.
     */
    public void onBtnClick(final int btnId) {

        if (btnId == R.id.camera_switch_btn) {
            switchCamera();
        } else if (btnId == R.id.camera_capture_ib) {

            startTakePicture();

        } else if (btnId == R.id.flash_mode_btn) {

            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showFlashModes();
                }
            });

        } else if (btnId == R.id.camera_resolution_btn) {

            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showResolutions();
                }
            });

        } else if (btnId == R.id.self_timer_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showSelfTimer();
                }
            });

        } else if (btnId == R.id.camera_random_btn) {

            randomOperations();

        } else if (btnId == R.id.camera_effect_btn) {

            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // curOps and curOpIndex are set before showing; the code passed, 1 for effects
                    // or 2 for frames, matches the cases onOperationClick handles.
                    // enableHalfEffect selects the list form over the grid.
                    curOps = effects;
                    curOpIndex = effects.indexOf(curEffect);
                    if (enableHalfEffect) {
                        showOperationList(1);
                    } else {
                        showOperationGrid(1);
                    }
                }
            });

        } else if (btnId == R.id.camera_frame_btn) {

            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOps = frames;
                    curOpIndex = frames.indexOf(curFrame);
                    showOperationGrid(2);
                }
            });

        } else if (btnId == R.id.camera_settings_btn) {
            goCameraSettings();
        }

    }

    @Override
    protected void onConfigClick(int id) {

        // id indexes the menu currently shown. curOpType 21 is flash mode, 22 self timer, 23
        // resolution and 24 forwards to onMenuClick.
        String effect = cameraMenuNames[id];

        Camera camera = activity.getCamera();
        Camera.Parameters params = camera.getParameters();
        Log.d(TAG, "type:" + curOpType + " effect:" + effect);

        if (curOpType == 21) {
            // flash mode
            CfManager.getInstantce().setCameraFlashMode(effect);
            // Only flash mode changes params. For the timer and resolution types, setParameters
            // below resends the unchanged values.
            params.setFlashMode(effect);
            activity.updateCameraBtns();
            dismissViewModal();
        } else if (curOpType == 22) {
            // self timer
            int timerValue = Integer.parseInt(timerValues[id]);
            CfManager.getInstantce().setCameraSelfTimer(timerValue);
            activity.updateCameraBtns();
            dismissViewModal();
        } else if (curOpType == 23) {
            // resolution
            float mPreviewScale = Float.parseFloat(resoValues[id]);

            // Resolution stores its index and adjusts the surface but does not close the menu,
            // unlike flash and timer.
            CfManager.getInstantce().setPrefValue("PREF_RESOLUTION_INDEX", id);

            HelperUtils.adjustResolution(activity, mSurfaceView, mPreviewScale);
        } else if (curOpType == 24) {
            // Returning here skips setParameters.
            onMenuClick(id);
            return;
        }

        // A failed setParameters is only printed; the preference has already been stored.
        try {
            camera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onImageReady(Bitmap image) {

        processImageReady(image);

    }

    @Override
    public void onImagesLoaded() {

    }

    @Override
    protected void onOperationClick(int pos) {
        // curOpIndex is updated for any type, but a preference is stored only for effects (1) and
        // frames (2).
        IOperation op = (IOperation) curOps.get(pos);
        switch (curOpType) {
            case 1:
                curEffect = op;
                CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", pos);
                break;
            case 2:
                curFrame = op;
                CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", pos);
                break;

            default:
                break;
        }
        curOpIndex = pos;
        updateSelectedOp(false);
        updateOperations();

    }

    @Override
    public void onOverlayMove(Overlay overlay) {
    }

    @Override
    public void onOverlayRemoved(Overlay overlay) {
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.velsavex.corephoto.surface.listener.GLSVListener#onOverlaySelect
     * (com.velsavex.corephoto.surface.overlay.Overlay)
     */
    @Override
    public void onOverlaySelect(Overlay overlay) {
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onSurfaceCreated() {
        // Pushes the current effect and frame once the surface exists.
        updateOperations();
    }

    @Override
    public void onViewReady() {
        // Runs on the UI thread. It applies the scale in resoValues at the saved resolution index,
        // which defaults to 1.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                HelperUtils.adjustResolution(activity, mSurfaceView,
                        Float.parseFloat(resoValues[CfManager.getInstantce().getPrefValue("PREF_RESOLUTION_INDEX", 1)]));
            }
        });

    }

    /**
     * Every path, including a null image and an IOException, hides the busy layer on the UI
     * thread.
     */
    protected void processImageReady(Bitmap image) {
        if (image != null) {

            try {

                // Rotated by the activity's orientation before any write.
                Bitmap finalBitmap = AppUtils.rotateImageIfRequired(image, activity.getOrientation());

                if (outputUri != null) {
                    // A caller's content Uri is written first. If opening or writing it throws
                    // IOException, the file write and the result below are skipped.
                    try (OutputStream out = activity.getContentResolver().openOutputStream(outputUri)) {
                        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                }

                AppUtils.getInstantce().copyImageToFile(finalBitmap, outputFile);

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideBusyLayer();
                    }
                });

                // In finish mode the caller receives the saved file under "INTENT_FILE" and its
                // path under "INTENT_OUT_PATH" (what the generation-B editors read). Otherwise
                // the gallery opens with the saved file when PREF_SHOW_AFTER_CAPTURE is true (the
                // default), and a fresh path is prepared for the next shot.
                if (doneToFinish) {
                    Intent dataIntent = new Intent();
                    dataIntent.putExtra("INTENT_FILE", outputFile);
                    dataIntent.putExtra("INTENT_OUT_PATH", outputFile.getPath());
                    activity.setResult(Activity.RESULT_OK, dataIntent);
                    activity.finish();
                } else {

                    boolean saveAndcontinue = CfManager.getInstantce().getPrefValue(
                            "PREF_SHOW_AFTER_CAPTURE", true);

                    if (saveAndcontinue) {
                        goGallery(outputFile);
                    }
                    // Each later capture gets its own timestamped file instead of overwriting the
                    // saved one.
                    outputFile = new File(AppUtils.getInstantce().getRootFolder(),
                            AppUtils.getTimeStamp() + ".jpg");
                }

            } catch (IOException e) {
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideBusyLayer();
                    }
                });
            }
        } else {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    hideBusyLayer();
                }
            });
        }

    }

    /**
     * The old camera is detached, its surface paused and the camera released before the other one
     * opens. The switch always toggles between back and front.
     */
    protected void switchCamera() {

        // clean up current camera
        mSurfaceView.setCamera(null);
        mSurfaceView.onPause();
        CameraUtils.releaseCamera(activity.getCamera());

        // now open new camera camera
        int newCameraId = 0;
        if (CfManager.getInstantce().getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            newCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            newCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        // If opening fails, the exception is only printed; the saved camera id and the activity's
        // camera stay as they were, and the surface stays paused with no camera.
        try {
            Camera newCamera = CameraUtils.getCameraInstance(newCameraId);

            CfManager.getInstantce().setCameraId(newCameraId);

            activity.setCamera(newCamera);

            mSurfaceView.setCamera(newCamera);

            mSurfaceView.onResume();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Zoom is reset to 0 and the buttons are refreshed whether or not the switch succeeded.
        activity.getZoomSb().setProgress(0);
        activity.updateCameraBtns();
        dismissViewModal();
    }

    public void randomOperations() {

        // The settings screen this camera opens (INTENT_CAMERA_SETTINGS 1) sets which of effect
        // ("0") and frame ("1") are randomized.
        Set<String> randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(1, activity);
        dismissViewModal();
        if (effects != null && randomOpsSet.contains("0")) {
            // effId is drawn from 0 to 17 whatever the list size. A draw at or past effects.size()
            // leaves the effect unchanged. Example: with 12 effects, a draw of 15 keeps curEffect.
            int effId = (int) (Math.random() * 18.0);

            if (effId < effects.size()) {
                curEffect = (IOperation) effects.get(effId);

                CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", effId);
            }
        }

        if (frames != null && randomOpsSet.contains("1")) {
            // The frame is drawn from the ids in RANDOM_FRAME_IDS, and an id past the end of the
            // list is ignored the same way.
            int frameIndex = (int) (Math.random() * AppConstants.RANDOM_FRAME_IDS.length);
            int frameId = AppConstants.RANDOM_FRAME_IDS[frameIndex];

            if (frameId < frames.size()) {
                curFrame = (IOperation) frames.get(frameId);

                CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", frameId);
            }
        }

        updateOperations();
    }

    /**
     * Both operations are sent together, so changing either one refreshes the pair on the surface.
     */
    public void updateOperations() {
        mSurfaceView.setOperation(curEffect, curFrame);
    }

}
