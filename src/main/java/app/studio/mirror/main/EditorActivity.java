package app.studio.mirror.main;

import app.editor.helper2.BaseEditorHelper;

/**
 * Mode id 51 must match the id BaseEditorHelper.resumeFromSettings passes to getRandomOpsForMode.
 */
public class EditorActivity extends app.studio.common.editor.ui.EditorActivity {
    @Override
    public int getModeId() {
        // Must stay equal to the 51 used in BaseEditorHelper.resumeFromSettings.
        return 51;
    }

    @Override
    protected void createHelper() {
        currentHelper = helper = new BaseEditorHelper(this);
    }
}
