/*
 * Camera screen whose work is done entirely by the BlenderCameraHelper that initHelper installs as
 * baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseCameraActivity;
import com.velsavex.corephoto.helper.BlenderCameraHelper;

public class BlenderCameraActivity extends BaseCameraActivity {

    @Override
    protected void initHelper() {
        baseHelper = new BlenderCameraHelper(this);
    }
}
