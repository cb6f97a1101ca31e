/*
 * Camera preview screen whose button, back-press and lifecycle handling goes to a
 * CameraBlenderHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.helper.CameraBlenderHelper;

public class CameraBlenderActivity extends CameraBaseActivity {

    @Override
    protected void createHelper() {
        helper = new CameraBlenderHelper(this);
    }
}
