/*
 * Editor screen whose behaviour comes wholly from the BlurEditorHelper that initHelper installs as
 * baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.BlurEditorHelper;

public class BlurEditorActivity extends BaseEditorActivity {

    @Override
    protected void initHelper() {
        baseHelper = new BlurEditorHelper(this);
    }
}
