/*
 * Editor screen whose behaviour comes wholly from the ShapeEditorHelper that initHelper installs
 * as baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.ShapeEditorHelper;

public class ShapeEditorActivity extends BaseEditorActivity {

    @Override
    protected void initHelper() {
        baseHelper = new ShapeEditorHelper(this);
    }
}
