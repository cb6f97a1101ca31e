/*
 * Editor screen whose behaviour comes wholly from the BlenderEditorHelper that initHelper installs
 * as baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.BlenderEditorHelper;

public class BlenderEditorActivity extends BaseEditorActivity {

    @Override
    protected void initHelper() {
        baseHelper = new BlenderEditorHelper(this);
    }
}
