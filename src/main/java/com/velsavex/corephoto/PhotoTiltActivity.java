/*
 * Editor screen whose behaviour comes wholly from the TiltEditorHelper that initHelper installs as
 * baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.TiltEditorHelper;

public class PhotoTiltActivity extends BaseEditorActivity {

    @Override
    protected void initHelper() {
        baseHelper = new TiltEditorHelper(this);
    }
}
