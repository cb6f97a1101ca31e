package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.FiltersEditorHelper;

/**
 * The photo editor of one photo (a collage cell, one of the blend's two photos). Its helper's
 * toolbar hides the change and random buttons itself.
 */
public class FiltersEditorBaseActivity extends BaseEditorActivity {

    @Override
    protected void initHelper() {
        baseHelper = new FiltersEditorHelper(this);
    }
}
