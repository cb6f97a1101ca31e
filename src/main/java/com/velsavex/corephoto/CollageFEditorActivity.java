/*
 * Editor screen whose behaviour comes wholly from the collage package's CollageFEditorHelper,
 * installed as baseHelper by initHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.collage.CollageFEditorHelper;

public class CollageFEditorActivity extends BaseEditorActivity {

    @Override
    protected void initHelper() {
        baseHelper = new CollageFEditorHelper(this);
    }
}
