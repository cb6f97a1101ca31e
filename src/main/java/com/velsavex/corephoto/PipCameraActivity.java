/*
 * Camera screen whose work is done entirely by the PipCameraHelper that initHelper installs as
 * baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseCameraActivity;
import com.velsavex.corephoto.helper.PipCameraHelper;

public class PipCameraActivity extends BaseCameraActivity {

    @Override
    protected void initHelper() {
        baseHelper = new PipCameraHelper(this);
    }
}
