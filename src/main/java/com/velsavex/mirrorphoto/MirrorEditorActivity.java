/*
 * Mirror editor screen: it reports its settings mode id and plugs MirrorEditorHelper into the
 * photo editor base, whose helper field this sets.
 */
package com.velsavex.mirrorphoto;

import com.velsavex.mirrorphoto.helper.MirrorEditorHelper;

/**
 * The mirror editor. Mode id 51 is its settings mode, the id corephoto.helper.MirrorEditorHelper
 * passes to getRandomOpsValueSet.
 */
public class MirrorEditorActivity extends com.velsavex.corephoto.PhotoEditorBaseActivity {
    public int getModeId() {
        // Must stay equal to the 51 used in corephoto.helper.MirrorEditorHelper.
        return 51;
    }

    @Override
    protected void createHelper() {
        // Replaces the base helper, so the editor's menus and operations come from the mirror
        // helper.
        helper = new MirrorEditorHelper(this);
    }
}
