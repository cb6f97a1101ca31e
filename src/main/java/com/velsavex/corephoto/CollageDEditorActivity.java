/*
 * Editor screen whose behaviour comes wholly from the collage package's CollageDEditorHelper,
 * installed as baseHelper by initHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.collage.CollageDEditorHelper;

public class CollageDEditorActivity extends BaseEditorActivity {

    @Override
    protected void initHelper() {
        baseHelper = new CollageDEditorHelper(this);
    }
}
