/*
 * Sets up the general photo editor, with a main menu, a ShapeEditorGLSV preview, a SplitBlurPanel
 * as the filter helper and a ShapeMenuPanel for shapes. Each menu entry is identified by the
 * number its IndexedStringSource carries. Only 101 opens the shape panel here; every other number
 * goes to the base class. Each visibility change pushes the shape panel's and filter helper's
 * state to the renderer. On resume, the random-mode list for mode 41 decides which random steps
 * applySelectedModes runs.
 */
package app.editor.panel;

import android.view.View;

import app.editor.EditorActivity;
import b.g.a.b.editor.base.BaseEditorHelper;
import app.editor.menu.PatternPartHelper;
import app.editor.panel.shape.ShapeMenuPanel;
import app.editor.panel.shape.SplitBlurPanel;
import app.gl.render.BaseEditorGLSV;
import app.main.CameraSettingsActivity;
import app.main.StringIds;
import app.main.ViewIds;
import app.overlay.indexed.IndexedSource;
import app.overlay.indexed.IndexedStringSource;
import app.shape.editor.ShapeEditorGLSV;

import java.util.ArrayList;

public class CommonEditor extends BaseEditorHelper {
    private ShapeMenuPanel shapePanel;

    public CommonEditor(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void initFilterHelper() {
        // The panel receives the renderer built in createPreview. SplitBlurPanel.setBlurSplit
        // casts it to ShapeEditorGLSV, which is the type createPreview creates.
        filterHelper = new SplitBlurPanel((EditorActivity) activity, this, (BaseEditorGLSV) renderer);
    }

    @Override
    protected void addMenuItems() {
        // The list is built only once, and a later call keeps the existing one. The third argument
        // is the id onMenuOptionSelected switches on, so 101 must stay unique to the shape entry.
        if (menuItems == null) {
            menuItems = new ArrayList<>();

            menuItems.add(new IndexedStringSource(
                    activity.getString(StringIds.editor_shape_name),
                    "menus/menu_shape.png",
                    101));
            menuItems.add(new IndexedStringSource(
                    activity.getString(StringIds.editor_common_bg),
                    "menus/menu_bg.png",
                    8));
            menuItems.add(new IndexedStringSource(
                    activity.getString(StringIds.editor_common_effect),
                    "menus/menu_effect.png",
                    1));
            menuItems.add(new IndexedStringSource(
                    activity.getString(StringIds.editor_draw),
                    "menus/menu_draw.png",
                    15));
            menuItems.add(new IndexedStringSource(
                    activity.getString(StringIds.editor_more_edit),
                    "menus/menu_more_edit.png",
                    13));
            menuItems.add(new IndexedStringSource(
                    activity.getString(StringIds.editor_common_random),
                    "menus/menu_random.png",
                    11));
            menuItems.add(new IndexedStringSource(
                    activity.getString(StringIds.editor_common_sticker),
                    "menus/menu_sticker.png",
                    10));
            menuItems.add(new IndexedStringSource(
                    activity.getString(StringIds.editor_common_text),
                    "menus/menu_text.png",
                    5));
            menuItems.add(new IndexedStringSource(
                    activity.getString(StringIds.editor_common_crop),
                    "menus/menu_crop.png",
                    12));
        }
    }

    @Override
    protected void createPreview() {
        renderer = new ShapeEditorGLSV(activity, this, preview);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Runs after the base finish handling, so the renderer ends with currentOperation applied.
        applyOperation();
    }

    @Override
    protected void initHelpers() {
        super.initHelpers();

        // Defaults to the first available operation.
        currentOperation = availableOperations.get(0);
        // shapePanel is created only here, so onVisibilityChanged, onMenuOptionSelected and
        // applySelectedModes depend on this having run. prepare builds the panel's group menu.
        shapePanel = new ShapeMenuPanel((EditorActivity) activity, this, (BaseEditorGLSV) renderer);
        shapePanel.prepare();
    }

    @Override
    protected void inflateToolbar() {
        super.inflateToolbar();

        // Swaps the toolbar's random action for the change action in this editor.
        viewer.findViewById(ViewIds.action_random).setVisibility(View.GONE);
        viewer.findViewById(ViewIds.action_change).setVisibility(View.VISIBLE);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Re-sends the selected shape and refreshes the filter panel before the base class handles
        // the change. The cast holds because initFilterHelper installs a SplitBlurPanel.
        shapePanel.applyShape();
        ((PatternPartHelper) filterHelper).refreshView();
        super.onVisibilityChanged(visible);
    }

    @Override
    public void onActivityResume2() {
        super.onActivityResume2();
        // Reads the random operations set for mode 41, the id CommonEditorScreen reports;
        // applySelectedModes acts on this list.
        enabledModes = CameraSettingsActivity.getRandomOpsForMode(41, activity);
    }

    @Override
    public void onMenuOptionSelected(final int index) {
        // The open panel is hidden first, even when the index is out of range and nothing else
        // happens.
        hidePanel();
        if (index < menuItems.size()) {
            // Dispatch goes by the entry's id rather than its position, so reordering the menu
            // does not change which handler runs.
            switch (((IndexedSource) menuItems.get(index)).getCount()) {
                case 101:
                    activeHelper = shapePanel;
                    activeHelper.animateSubMenu(null);
                    break;
                default:
                    super.onMenuOptionSelected(index);
                    break;
            }
        }
    }

    @Override
    public void applySelectedModes() {
        // A null list skips the random steps. "10" draws a random shape and "11" a random filter
        // part; the base class then runs its own modes.
        if (enabledModes != null) {
            for (String enabledMode : enabledModes) {
                if ("10".equals(enabledMode)) {
                    shapePanel.applyRandomShape();
                } else if ("11".equals(enabledMode)) {
                    ((PatternPartHelper) filterHelper).applyRandomPart();
                }
            }
        }
        super.applySelectedModes();
    }

    @Override
    protected void applyOperation() {
        // Only the operation is handed over here; the shape reaches the renderer separately
        // through ShapeMenuPanel.applyShape.
        renderer.setOperation(currentOperation);
    }

}
