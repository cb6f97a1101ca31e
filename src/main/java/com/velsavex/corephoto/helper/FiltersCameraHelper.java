/*
 * Sets up a camera with effects only. The frame is fixed to the first one, and the settings,
 * self-timer and frame buttons are hidden. Randomizing changes only the effect, then sends it to
 * the surface view.
 */
package com.velsavex.corephoto.helper;

import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseCameraActivity;
import com.velsavex.corephoto.helper.base.BaseCameraHelper;

public class FiltersCameraHelper extends BaseCameraHelper {

    public FiltersCameraHelper(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        // no frame selection
        curFrame = frames.get(0);

        toolbarView.findViewById(R.id.camera_settings_btn).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.self_timer_btn).setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the button still keeps its space in the layout.
        activity.findViewById(R.id.camera_frame_btn).setVisibility(View.INVISIBLE);
    }

    @Override
    public void randomOperations() {
        super.randomEffect();
        updateOperations();
    }

    @Override
    protected void updateOperations() {
        mSurfaceView.setOperation(curEffect);
    }
}
