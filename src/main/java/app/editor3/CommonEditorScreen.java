/*
 * Opens the general editor as mode 41, the id CommonEditor uses for its random operations.
 */
package app.editor3;

import app.editor.EditorActivity;
import app.editor.panel.CommonEditor;

public class CommonEditorScreen extends EditorActivity {

    @Override
    public int getModeId() {
        return 41;
    }

    @Override
    protected void createMode() {
        mode = currentMode = new CommonEditor(this);
    }

}
