/*
 * Editor screen driven by a MirrorEditorHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.MirrorEditorHelper;

/**
 * The generation-B mirror editor; helper keeps the mirror helper's own type for subclasses.
 */
public class MirrorEditorActivity extends BaseEditorActivity {

    protected MirrorEditorHelper helper;

    @Override
    protected void initHelper() {
        helper = new MirrorEditorHelper(this);
        // Both fields hold the same object, so assigning baseHelper right after helper keeps them
        // in step.
        baseHelper = helper;
    }
}
