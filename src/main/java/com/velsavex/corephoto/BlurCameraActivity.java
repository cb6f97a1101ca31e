/*
 * Camera screen whose work is done entirely by the BlurCameraHelper that initHelper installs as
 * baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseCameraActivity;
import com.velsavex.corephoto.helper.BlurCameraHelper;

public class BlurCameraActivity extends BaseCameraActivity {

    @Override
    protected void initHelper() {
        baseHelper = new BlurCameraHelper(this);
    }
}
