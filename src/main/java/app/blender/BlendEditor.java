/*
 * Editor screen that installs a BlendPanel as both its helper and its active helper.
 */
package app.blender;

import app.blender.ui.BlendPanel;
import app.base.activity.EditorActivity;

public class BlendEditor extends EditorActivity {

    @Override
    protected void createPanel() {
        helper = new BlendPanel(this);
        activeHelper = helper;
    }

}
