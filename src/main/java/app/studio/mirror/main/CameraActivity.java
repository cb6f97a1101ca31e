package app.studio.mirror.main;

import app.editor.helper2.CameraEditorHelper;

/**
 * Mode id 5 must match the id CameraEditorHelper.resumeFromSettings passes to getRandomOpsForMode.
 */
public class CameraActivity extends app.studio.common.camera.ui.CameraActivity {

    @Override
    public int getModeId() {
        // Must stay equal to the 5 used in CameraEditorHelper.resumeFromSettings.
        return 5;
    }

    @Override
    protected void createHelper() {
        currentHelper = helper = new CameraEditorHelper(this);
    }
}
