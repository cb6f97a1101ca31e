/*
 * Camera preview screen driven by a CameraCollageSHelper that hides the self-timer, flash and
 * resolution buttons after the base setup.
 */
package com.velsavex.corephoto;

import android.os.Bundle;
import android.view.View;

import com.velsavex.corephoto.helper.CameraCollageSHelper;

public class CameraCollageSActivity extends CameraBaseActivity {

    @Override
    protected void createHelper() {
        helper = new CameraCollageSHelper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.self_timer_btn).setVisibility(View.GONE);
        findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
        findViewById(R.id.camera_resolution_btn).setVisibility(View.GONE);
    }

    /**
     * Left empty so the flash button stays hidden and the flash and timer icons are never
     * refreshed.
     */
    @Override
    public void updateCameraBtns() {
    }
}
