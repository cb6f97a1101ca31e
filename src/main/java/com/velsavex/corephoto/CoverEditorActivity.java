/*
 * Editor screen whose behaviour comes wholly from the CoverEditorHelper that initHelper installs
 * as baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.CoverEditorHelper;

public class CoverEditorActivity extends BaseEditorActivity {

    @Override
    protected void initHelper() {
        baseHelper = new CoverEditorHelper(this);
    }
}
