/*
 * Editor screen whose behaviour comes wholly from the BlenderFEditorHelper that initHelper
 * installs as its baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.BlenderFEditorHelper;

public class BlenderFEditorActivity extends BaseEditorActivity {

    @Override
    protected void initHelper() {
        baseHelper = new BlenderFEditorHelper(this);
    }
}
