/*
 * Camera screen whose work is done entirely by the FiltersCameraHelper that initHelper installs as
 * baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseCameraActivity;
import com.velsavex.corephoto.helper.FiltersCameraHelper;

public class FiltersCameraActivity extends BaseCameraActivity {

    @Override
    protected void initHelper() {
        baseHelper = new FiltersCameraHelper(this);
    }
}
