/*
 * Camera screen whose work is done entirely by the ShapeCameraHelper that initHelper installs as
 * baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseCameraActivity;
import com.velsavex.corephoto.helper.ShapeCameraHelper;

public class ShapeCameraActivity extends BaseCameraActivity {

    @Override
    protected void initHelper() {
        baseHelper = new ShapeCameraHelper(this);
    }
}
