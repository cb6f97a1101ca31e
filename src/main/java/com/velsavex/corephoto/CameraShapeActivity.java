/*
 * Camera preview screen whose button, back-press and lifecycle handling goes to a
 * CameraShapeHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.helper.CameraShapeHelper;

public class CameraShapeActivity extends CameraBaseActivity {

    @Override
    protected void createHelper() {
        helper = new CameraShapeHelper(this);
    }

}
