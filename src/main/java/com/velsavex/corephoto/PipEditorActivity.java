/*
 * Editor screen whose behaviour comes wholly from the PipEditorHelper that initHelper installs as
 * baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.PipEditorHelper;

public class PipEditorActivity extends BaseEditorActivity {

    @Override
    protected void initHelper() {
        baseHelper = new PipEditorHelper(this);
    }
}
