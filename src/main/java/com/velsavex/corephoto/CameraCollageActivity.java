/*
 * Camera preview screen whose button, back-press and lifecycle handling goes to a
 * CameraCollageHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.helper.CameraCollageHelper;

public class CameraCollageActivity extends CameraBaseActivity {

    @Override
    protected void createHelper() {
        helper = new CameraCollageHelper(this);
    }

}
