/*
 * Same screen as its parent, but it fills the template container with a HomeFragment.
 */
package app.main;

import app.editor.text.TemplateFragment;
import app.template.grid.HomeFragment;

public class TemplateLayoutActivity extends CollageTemplateActivity {
    @Override
    protected TemplateFragment createTemplateFragment() {
        return new HomeFragment();
    }
}
