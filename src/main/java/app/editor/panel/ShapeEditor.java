/*
 * Runs a camera mode that frames the photo with a pattern shape from five groups: basic, heart,
 * flower, cool and animal. onInitialize loads every group and restores the last shape from the
 * PREF_SHAPE_ID preference, whose value packs group and index. Picking from a submenu or drawing a
 * random shape writes that value back. The menu has two levels: menu id 9 lists the groups, and
 * choosing one animates into submenu 201 with that group's shapes, while the camera_r1_btn control
 * returns to the group list. applyOperation hands the operation, shape and filter to the preview
 * renderer together.
 */
package app.editor.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.camera.CameraActivity;
import app.camera.ui.PhotoCameraMode;
import app.editor3.EditorStringIds;
import app.editor3.EditorViewIds;
import effects.filter.PassthroughEffect;
import app.gl.op.Texture;
import app.main.CameraSettingsActivity;
import app.overlay.indexed.IndexedSource;
import app.overlay.indexed.IndexedStringSource;
import app.prefs.AppPrefs;
import app.shape.editor.ShapeEditorPreviewGLSV;
import app.shape.pattern.PatternShapeFactory;

import java.util.ArrayList;
import java.util.List;

public class ShapeEditor extends PhotoCameraMode {
    protected Texture selectedShape;
    /**
     * Group number of the open submenu in the preference encoding (0 basic, 1 heart, 2 cool, 3
     * animal, 4 flower), not its menu position.
     */
    protected int shapeGroup;

    protected List<Texture> basicShapes;
    protected List<Texture> heartShapes;
    protected List<Texture> flowerShapes;
    protected List<Texture> coolShapes;
    protected List<Texture> animalShapes;

    /**
     * Group menu built by buildShapeMenu and shown again when a submenu is closed.
     */
    private List<Texture> menuItems;

    public ShapeEditor(CameraActivity activity) {
        super(activity);
    }

    private void pickRandomShape() {
        // Math.random is below 1, so group is 0 to 4, and 4 falls to the default flower case. The
        // group order matches restoreShape, so a stored id maps back to the same list.
        int group = (int) (5 * Math.random());
        List<Texture> list;

        switch (group) {
            case 0:
                list = basicShapes;
                break;
            case 1:
                list = heartShapes;
                break;
            case 2:
                list = coolShapes;
                break;
            case 3:
                list = animalShapes;
                break;
            default:
                list = flowerShapes;
                break;
        }
        // An empty or missing group leaves the previous shape in place and stores nothing.
        // Example: index 3 in the cool group is saved as 2003.
        if (list != null && list.size() > 0) {
            int index = (int) (Math.random() * list.size());
            selectedShape = list.get(index);

            AppPrefs.getInstance().putInt("PREF_SHAPE_ID", group * 1000 + index);
        }
    }

    private void restoreShape() {
        // stored as group * 1000 + index
        int id = AppPrefs.getInstance().getInt("PREF_SHAPE_ID", 1001);
        // With the default 1001, group is 1 and index 1, so the second heart shape is restored
        // when that group has at least two entries.
        int group = id / 1000;
        int index = id % 1000;

        List<Texture> list;

        // Any group other than 0 to 3, including 4, reads the flower list.
        switch (group) {
            case 0:
                list = basicShapes;
                break;
            case 1:
                list = heartShapes;
                break;
            case 2:
                list = coolShapes;
                break;
            case 3:
                list = animalShapes;
                break;
            default:
                list = flowerShapes;
                break;
        }
        // An index past the end of the list keeps whatever shape was already set.
        if (list != null && list.size() > index) {
            selectedShape = list.get(index);
        }

        // Falls back to the first basic shape, which needs the lists to be built; onInitialize
        // calls this only after loading them.
        if (selectedShape == null) {
            selectedShape = basicShapes.get(0);
        }
    }

    /**
     * Entry ids 201 to 205 are what onItemSelected switches on in the group menu, and the
     * shapeGroup mapping there assumes this order.
     */
    protected List<Texture> buildShapeMenu() {
        List<Texture> items = new ArrayList<>();

        items.add(new IndexedStringSource(
                activity.getString(EditorStringIds.editor_shape_basic),
                "menus/menu_shape_basic.png",
                201));
        items.add(new IndexedStringSource(
                activity.getString(EditorStringIds.editor_shape_heart),
                "menus/menu_shape.png",
                202));
        items.add(new IndexedStringSource(
                activity.getString(EditorStringIds.editor_shape_flower),
                "menus/menu_shape_flower.png",
                203));
        items.add(new IndexedStringSource(
                activity.getString(EditorStringIds.editor_shape_cool),
                "menus/menu_shape_cool.png",
                204));
        items.add(new IndexedStringSource(
                activity.getString(EditorStringIds.editor_shape_animal),
                "menus/menu_shape_animal.png",
                205));

        return items;
    }

    @Override
    protected void createPreview() {
        renderer = new ShapeEditorPreviewGLSV(activity, this, preview);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        applyOperation();
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();

        // Turns off the slider for this mode.
        sliderEnabled = false;

        // Every group must be loaded before restoreShape, which reads them.
        basicShapes = PatternShapeFactory.createPatternShapes("basic/", 27, 7, true);
        heartShapes = PatternShapeFactory.createPatternShapes("hearts/", 24, 7, true);
        flowerShapes = PatternShapeFactory.createPatternShapes("flowers/", 21, 7, true);
        coolShapes = PatternShapeFactory.createPatternShapes("cool/", 32, 7, true);
        animalShapes = PatternShapeFactory.createPatternShapes("animals/", 21, 7, true);
        restoreShape();

        menuItems = buildShapeMenu();
        // The default operation is the fifth available one; applyOperation later swaps a
        // PassthroughEffect for the second.
        currentOperation = availableOperations.get(4);
    }

    @Override
    public void onItemSelected(final int index) {
        // In a shape submenu the pick becomes the current shape and is stored. Example: shapeGroup
        // 2 (cool) with index 5 stores 2005, which restoreShape maps back to coolShapes.get(5).
        if (selectedMenuId == 201) {
            selectedShape = currentItems.get(index);
            int id = shapeGroup * 1000 + index;
            AppPrefs.getInstance().putInt("PREF_SHAPE_ID", id);
        } else if (selectedMenuId == 9) {
            switch (((IndexedSource) menuItems.get(index)).getCount()) {
                case 201:
                    currentItems = basicShapes;
                    break;
                case 202:
                    currentItems = heartShapes;
                    break;
                case 203:
                    currentItems = flowerShapes;
                    break;
                case 204:
                    currentItems = coolShapes;
                    break;
                case 205:
                    currentItems = animalShapes;
                    break;
            }

            animateSubMenu(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Turns the menu position into the preference group: position 2 (flower)
                    // becomes 4, 3 (cool) becomes 2, 4 (animal) becomes 3, and 0 and 1 stay as
                    // they are. This runs only when the animation ends, just before the submenu
                    // opens.
                    shapeGroup = index == 2 ? 4 : index > 2 ? index - 1 : index;
                    onSubMenuOpened(201);
                }
            });
        }
        // The base class also handles the selection, in both branches.
        super.onItemSelected(index);
    }

    @Override
    public void resumeCamera() {
        super.resumeCamera();
        // Mode 4 is the id ShapeEditorScreen reports; applySelectedModes acts on the returned
        // list.
        enabledModes = CameraSettingsActivity.getRandomOpsForMode(4, activity);
    }

    @Override
    public void onControlClick(int buttonId) {
        if (buttonId == EditorViewIds.camera_r1_btn) {
            // After the animation, the group menu is restored, the pending pick is cleared and
            // menu 9 is reported as closing.
            animateSubMenu(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    currentItems = menuItems;
                    pendingIndex = -1;
                    onSubMenuClosing(9);
                }
            });
        } else {
            super.onControlClick(buttonId);
        }
    }

    @Override
    public void applySelectedModes() {
        // A null list skips this step. "10" draws a random shape, which pickRandomShape also saves
        // to the preference.
        if (enabledModes != null) {
            for (String enabledMode : enabledModes) {
                if ("10".equals(enabledMode)) {
                    pickRandomShape();
                }
            }
        }
        super.applySelectedModes();
    }

    @Override
    public void applyOperation() {
        // A PassthroughEffect is not handed to the renderer. It is replaced by the second
        // available operation, and currentOperation keeps the replacement.
        if (currentOperation instanceof PassthroughEffect) {
            currentOperation = availableOperations.get(1);
        }
        renderer.setOperation(currentOperation, selectedShape, currentFilter);
    }

}
