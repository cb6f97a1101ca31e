/*
 * Camera screen whose work is done entirely by the MirrorCameraHelper that initHelper installs as
 * baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseCameraActivity;
import com.velsavex.corephoto.helper.MirrorCameraHelper;

public class MirrorCameraActivity extends BaseCameraActivity {

    @Override
    protected void initHelper() {
        baseHelper = new MirrorCameraHelper(this);
    }
}
