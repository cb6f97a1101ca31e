/*
 * Extends the pattern filter panel with a split slider and a blur choice for the shape editor's
 * viewer. buildMenu puts an adjust entry (601) and a blur entry (602) ahead of the parent's
 * entries. 601 opens a value slider at the viewer's current split, 602 clears the part and color,
 * and other ids go to the parent.
 */
package app.editor.panel.shape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.editor.EditorActivity;
import b.g.a.b.editor.base.BaseEditorHelper;
import app.editor.menu.PatternPartHelper;
import app.gl.render.BaseEditorGLSV;
import app.main.StringIds;
import app.overlay.indexed.IndexedStringSource;
import app.overlay.indexed.IndexedSource;
import app.shape.editor.ShapeEditorGLSV;

public class SplitBlurPanel extends PatternPartHelper {

    public SplitBlurPanel(EditorActivity activity, BaseEditorHelper parent, BaseEditorGLSV viewer) {
        super(activity, parent, viewer);
    }

    @Override
    public void setBlurSplit(float value) {
        ((ShapeEditorGLSV) viewer).setBlurSplitV(value);
    }

    @Override
    public void setSplitPosition(float value) {
        // A render is requested at once, so the new split shows without waiting for another
        // change.
        viewer.setSplitV(value);
        viewer.requestRender();
    }

    @Override
    public void setColor(int color) {
        // The viewer reads -1 as blur and ignores alpha, so opaque white is handed on without it.
        super.setColor(color & 0xffffff);
    }

    @Override
    protected void loadPresets() {
        super.loadPresets();
        // Presets load with no part and color -1, the same state the 602 entry restores.
        currentPart = null;
        currentColor = -1;
    }

    @Override
    public void onMenuClick(final int index) {
        // The panel is hidden before any index check.
        hidePanel();
        if (index < items.size()) {
            switch (((IndexedSource) items.get(index)).getCount()) {
                case 601:
                    animateOut(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The slider opens once the menu has animated out, starting at the
                            // current split value.
                            updateProgress(601,
                                    StringIds.editor_common_value,
                                    viewer.getSplitV());
                        }
                    });
                    break;
                case 602:
                    currentPart = null;
                    currentColor = -1;
                    // Clearing the selection index and refreshing leaves no entry shown as chosen.
                    setCurrentIndex(-1);
                    refreshView();
                    break;
                default:
                    super.onMenuClick(index);
            }
        }
    }

    @Override
    protected void buildMenu() {
        super.buildMenu();

        // Entries are added only if the parent built a list. Inserting at 0 and 1 shifts every
        // parent entry down by two positions.
        if (items != null) {

            IndexedStringSource adjust = new IndexedStringSource(null,
                    "menus/menu_bg_adjust.png",
                    601);
            items.add(0, adjust);

            IndexedStringSource blur = new IndexedStringSource(null,
                    "menus/menu_bg_blur.png",
                    602);
            items.add(1, blur);
        }
    }
}
