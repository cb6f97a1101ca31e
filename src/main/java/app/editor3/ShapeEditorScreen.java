/*
 * Opens the shape camera mode as mode 4, the id ShapeEditor uses for its random operations.
 */
package app.editor3;

import app.camera.CameraActivity;
import app.editor.panel.ShapeEditor;

public class ShapeEditorScreen extends CameraActivity {

    @Override
    protected void createMode() {
        mode = currentMode = new ShapeEditor(this);
    }

    @Override
    public int getModeId() {
        return 4;
    }

}
