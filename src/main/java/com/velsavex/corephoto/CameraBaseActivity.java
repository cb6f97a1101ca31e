/*
 * Runs the camera preview screen: it opens the camera in onResume and releases it in onPause, sets
 * up the zoom bar, flash and camera-switch buttons once a camera exists, and passes button clicks,
 * back presses and lifecycle events to a helper. Subclasses choose the helper by overriding
 * createHelper, which onCreate calls right after the layout is set. An orientation listener stores
 * the device angle in orientation while the screen is resumed, and a ShakeSensorListener reads and
 * updates the three acceleration fields to spot shakes. Flash and self-timer icons follow the
 * values held by CfManager.
 */
package com.velsavex.corephoto;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.velsavex.corephoto.helper.CameraBaseHelper;
import com.velsavex.corephoto.helper.holder.CameraBaseActivityHolder;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CameraUtils;
import com.velsavex.corephoto.support.CfManager;

import java.util.List;

public class CameraBaseActivity extends CameraBaseActivityHolder {

    static final private String TAG = "MainActivity";
    private SensorManager mSensorManager;

    protected Camera mCamera;
    /**
     * Becomes true only after setup ran with an open camera, so onResume retries initCameraBtns
     * until a camera exists and skips it afterwards.
     */
    private boolean isCameraBtnsInit;

    private SeekBar zoomSb;

    protected CameraBaseHelper helper;
    private OrientationEventListener orientationEventListener;
    /**
     * Last angle in degrees from the orientation listener; it changes only between onResume and
     * onPause, while the listener is enabled.
     */
    int orientation;

    /**
     * The listener keeps a reference to this activity and updates the package-private acceleration
     * fields below on each accelerometer event.
     */
    private final SensorEventListener mSensorListener = new ShakeSensorListener(this);
    float mAccel; // acceleration apart from gravity
    float mAccelCurrent; // current acceleration including gravity
    float mAccelLast; // last acceleration including gravity

    protected void initAdv() {
        //you can add additional view on camera process
    }

    private void initCameraBtns() {
        if (mCamera != null) {
            zoomSb = ((SeekBar) findViewById(R.id.camera_zoom_vsb));
            zoomSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The bar can outlive the camera, which onPause releases and nulls; a rejected
                    // zoom value is printed and ignored.
                    if (mCamera != null) {
                        try {
                            Camera.Parameters param = mCamera.getParameters();
                            param.setZoom(progress);
                            mCamera.setParameters(param);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            Camera.Parameters cp = mCamera.getParameters();
            List<String> modes = cp.getSupportedFlashModes();
            // A null list of flash modes means the camera has no flash, so the flash button is
            // hidden.
            if (modes == null) {
                findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
            }
            int numCamera = Camera.getNumberOfCameras();
            if (numCamera < 2) {
                findViewById(R.id.camera_switch_btn).setVisibility(View.GONE);
            }
            // Progress runs from 0 to the camera's maximum zoom index and is passed to setZoom
            // unchanged.
            zoomSb.setMax(cp.getMaxZoom());
            isCameraBtnsInit = true;
        }
        // Runs even without a camera, so the flash and timer icons still show the stored settings.
        updateCameraBtns();
    }

    protected void createHelper() {
        helper = new CameraBaseHelper(this);
    }

    @Override
    public Camera getCamera() {
        return mCamera;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public SeekBar getZoomSb() {
        return zoomSb;
    }

    @Override
    public void onBackPressed() {
        // The helper handles back first; the screen closes only when it reports nothing was
        // dismissed.
        if (!helper.dismissViewModal()) {
            super.onBackPressed();
        }
    }

    public void onBtnClick(View v) {
        helper.onBtnClick(v.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);
        AppUtils.init(this);
        // Must come before the listeners and initAdv, since onPause, onResume, back presses and
        // shakes all call the helper.
        createHelper();
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int degrees) {
                CameraBaseActivity.this.orientation = degrees;
            }
        };

        // ShakeListener start here
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        mAccel = 0.00f;
        // Both start at standard gravity, so a device at rest gives a first delta near zero
        // instead of a false shake.
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;
        findViewById(R.id.camera_settings_btn).setVisibility(View.VISIBLE);
        initAdv();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause Start");
        orientationEventListener.disable();
        mSensorManager.unregisterListener(mSensorListener);
        helper.onActivityPause();
        // The camera is released and nulled on every pause; onResume opens it again.
        if (mCamera != null) {
            CameraUtils.releaseCamera(mCamera);
            mCamera = null;
        }
        super.onPause();
        Log.d(TAG, "onPause End");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume Start");
        // Opens the camera id stored in CfManager; if it cannot be opened the activity finishes.
        mCamera = CameraUtils.getCameraInstance(CfManager.getInstantce().getCameraId());
        if (mCamera == null) {
            finish();
        }
        if (!isCameraBtnsInit) {
            initCameraBtns();
        }
        helper.onActivityResume(mCamera);
        orientationEventListener.enable();
        mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        Log.d(TAG, "onResume End");
    }

    @Override
    public void setCamera(Camera camera) {
        this.mCamera = camera;
    }

    public void updateCameraBtns() {
        if (mCamera != null) {
            Camera.Parameters cp = mCamera.getParameters();
            List<String> modes = cp.getSupportedFlashModes();
            if (modes == null) {
                findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
            } else {
                findViewById(R.id.flash_mode_btn).setVisibility(View.VISIBLE);
            }
        }
        ImageButton flashBtn = ((ImageButton) findViewById(R.id.flash_mode_btn));
        String mode = CfManager.getInstantce().getCameraFlashMode();
        // No stored mode shows the off icon; an unknown mode leaves the icon as it was.
        if (mode == null) {
            flashBtn.setImageResource(R.drawable.btn_flash_off);
        } else {
            if (mode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
                flashBtn.setImageResource(R.drawable.btn_flash_auto);
            } else if (mode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                flashBtn.setImageResource(R.drawable.btn_flash_off);
            } else if (mode.equals(Camera.Parameters.FLASH_MODE_ON)) {
                flashBtn.setImageResource(R.drawable.btn_flash_on);
            } else if (mode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                flashBtn.setImageResource(R.drawable.btn_flash_torch);
            }
        }
        ImageButton timeBtn = ((ImageButton) findViewById(R.id.self_timer_btn));
        int timer = CfManager.getInstantce().getCameraSelfTimer();
        // Only 3, 6 and 10 seconds have icons; another positive value keeps the current icon.
        if (timer > 0) {
            if (timer == 3) {
                timeBtn.setImageResource(R.drawable.btn_timer_on3);
            } else if (timer == 6) {
                timeBtn.setImageResource(R.drawable.btn_timer_on6);
            } else if (timer == 10) {
                timeBtn.setImageResource(R.drawable.btn_timer_on10);
            }
        } else {
            timeBtn.setImageResource(R.drawable.btn_timer_off);
        }
    }

}
