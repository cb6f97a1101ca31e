/*
 * Camera screen whose work is done entirely by the collage package's CollageDCameraHelper,
 * installed as baseHelper by initHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseCameraActivity;
import com.velsavex.corephoto.helper.collage.CollageDCameraHelper;

public class CollageDCameraActivity extends BaseCameraActivity {

    @Override
    protected void initHelper() {
        baseHelper = new CollageDCameraHelper(this);
    }
}
