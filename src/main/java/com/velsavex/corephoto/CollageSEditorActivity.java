/*
 * Editor screen whose behaviour comes wholly from the collage package's CollageSEditorHelper,
 * installed as baseHelper by initHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.collage.CollageSEditorHelper;

public class CollageSEditorActivity extends BaseEditorActivity {

    @Override
    protected void initHelper() {
        baseHelper = new CollageSEditorHelper(this);
    }
}
