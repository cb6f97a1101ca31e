/*
 * Editor screen whose behaviour comes wholly from the SquareEditorHelper that initHelper installs
 * as baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.SquareEditorHelper;

public class SquareEditorActivity extends BaseEditorActivity {

    @Override
    protected void initHelper() {
        baseHelper = new SquareEditorHelper(this);
    }
}
