/*
 * Hosts a camera screen whose work is done by a helper that a subclass builds in initHelper.
 * onCreate sets the preview layout, runs AppUtils.init and then initHelper, and creates an
 * orientation listener that only records the last reported angle. onResume enables that listener
 * before resuming the helper, and onPause pauses the helper before disabling it, so the angle is
 * tracked only while the screen is in the foreground. Button ids, memory-trim levels and back
 * presses go straight to the helper.
 */
package com.velsavex.corephoto.base;

import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.base.BaseCameraHelper;
import com.velsavex.corephoto.support.AppUtils;

/**
 * Host of a generation-B camera helper. Subclasses create the helper in initHelper and put it in
 * baseHelper; the helper's BaseCameraGLSV opens and releases the camera itself, so the host only
 * hands on lifecycle calls, toolbar clicks (onBtnClick) and back presses.
 */
public abstract class BaseCameraActivity extends BaseEditorAndCameraActivity {

    /**
     * Set by the subclass in initHelper and used by every later callback, so it must be non-null
     * by the time onCreate returns.
     */
    protected BaseCameraHelper baseHelper;
    private OrientationEventListener orientationEventListener;
    /**
     * Stays 0 until the first report; OrientationEventListener reports ORIENTATION_UNKNOWN (-1)
     * when the device lies flat, and that value is stored too.
     */
    private int orientation;

    protected abstract void initHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);
        // The helper's toolbar carries the switch, flash, timer, ratio and settings buttons.
        findViewById(R.id.header_ll).setVisibility(View.GONE);
        AppUtils.init(this);
        // The helper is created after the layout is set, so the views it looks up already exist.
        initHelper();
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int degrees) {
                orientation = degrees;
            }
        };
    }

    /**
     * The device's last orientation in degrees, by which a capture is turned.
     */
    public int getOrientation() {
        return orientation;
    }

    public void onBtnClick(View v) {
        baseHelper.onBtnClick(v.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationEventListener.enable();
        baseHelper.onActivityResume();
    }

    @Override
    protected void onPause() {
        // The helper pauses before the listener stops, which is the reverse of the order in
        // onResume.
        baseHelper.onActivityPause();
        orientationEventListener.disable();
        super.onPause();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        baseHelper.setTrimMemoryLevel(level);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel and leaves the screen only when nothing was open.
        if (!baseHelper.dismissViewModal()) {
            super.onBackPressed();
        }
    }
}
