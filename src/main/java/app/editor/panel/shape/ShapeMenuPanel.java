/*
 * Provides the shape part of the general editor: a menu of five shape groups, each opening a list
 * of pattern shapes whose pick goes straight to the viewer. onMenuClick selects a group list and,
 * once the menu has animated out, shows it under the group's id. onItemSelected then applies the
 * tapped shape while that id is current. applyRandomShape draws from a random group and saves the
 * result under PREF_SHAPE_ID, using the same group times 1000 plus index encoding as ShapeEditor.
 * CommonEditor creates the panel, calls prepare and re-applies the shape on each visibility
 * change.
 */
package app.editor.panel.shape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.editor.EditorActivity;
import b.g.a.b.editor.base.BaseEditorHelper;
import b.g.a.b.editor.base.EditorPartBase;
import app.editor3.EditorStringIds;
import app.gl.op.Texture;
import app.overlay.indexed.IndexedSource;
import app.overlay.indexed.IndexedStringSource;
import app.prefs.AppPrefs;
import app.shape.pattern.PatternShapeFactory;
import app.gl.render.BaseEditorGLSV;

import java.util.ArrayList;
import java.util.List;

public class ShapeMenuPanel extends EditorPartBase {
    /**
     * Shape sent to the viewer by applyShape; it starts as the first heart shape.
     */
    private Texture selectedShape;

    protected List<Texture> basicList;
    protected List<Texture> heartList;
    protected List<Texture> flowerList;
    protected List<Texture> coolList;
    protected List<Texture> animalList;

    /**
     * Group list chosen by the last onMenuClick and read when its animation ends.
     */
    protected List<Texture> currentList;

    public ShapeMenuPanel(EditorActivity activity, BaseEditorHelper parent, BaseEditorGLSV viewer) {
        super(activity, parent, viewer);

        // All five lists are built at construction, so they are ready before any menu or random
        // call.
        basicList = PatternShapeFactory.createPatternShapes("basic/", 27, 1, false);
        heartList = PatternShapeFactory.createPatternShapes("hearts/", 24, 1, false);
        flowerList = PatternShapeFactory.createPatternShapes("flowers/", 21, 1, false);
        coolList = PatternShapeFactory.createPatternShapes("cool/", 32, 1, false);
        animalList = PatternShapeFactory.createPatternShapes("animals/", 21, 1, false);

        // Defaults to the first heart shape, so applyShape has something to send before any pick.
        if (selectedShape == null) {
            selectedShape = heartList.get(0);
        }
    }

    public Texture chooseRandomShape() {
        // group is 0 to 4. As in ShapeEditor, 2 is cool, 3 animal and 4 flower, so stored ids
        // decode the same way in both classes.
        int group = (int) (5 * Math.random());
        List<Texture> list;

        switch (group) {
            case 0:
                list = basicList;
                break;
            case 1:
                list = heartList;
                break;
            case 2:
                list = coolList;
                break;
            case 3:
                list = animalList;
                break;
            default:
                list = flowerList;
                break;
        }

        Texture shape = null;
        // Example: index 7 in the animal group returns that shape and stores 3007. An empty or
        // missing group stores nothing, and the first basic shape is returned instead.
        if (list != null && list.size() > 0) {
            int index = (int) (Math.random() * list.size());
            shape = list.get(index);

            AppPrefs.getInstance().putInt("PREF_SHAPE_ID", group * 1000 + index);
        }
        return shape == null ? basicList.get(0) : shape;
    }

    /**
     * Random shape is applied by external call
     */
    public void applyRandomShape() {
        selectedShape = chooseRandomShape();
        applyShape();
    }

    /**
     * Applies the selected shape to the viewer.
     */
    public void applyShape() {
        viewer.setOperation(selectedShape);
    }

    /**
     * Init the menu
     */
    @Override
    public void prepare() {
        initItems();
    }

    @Override
    public void onItemSelected(int index) {
        // The tapped shape is read, the pick marked pending and swiping turned off before the id
        // check, so these steps happen even when no shape is applied.
        Texture texture = getItems().get(index);
        setPendingIndex(index);
        setSwipeEnabled(false);

        // Acts only while the current id is one of the group ids 201 to 205 that the group menu
        // assigns.
        switch (getCurrentIndex()) {
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
                selectedShape = texture;
                applyShape();
                break;
        }
    }

    @Override
    public void onMenuClick(final int index) {
        // Positions beyond the menu are ignored.
        if (index >= items.size()) {
            return;
        }
        final IndexedSource source = (IndexedSource) items.get(index);
        // An unknown id keeps the previous currentList, which is then shown under that id.
        switch (source.getCount()) {
            case 201:
                currentList = basicList;
                break;
            case 202:
                currentList = heartList;
                break;
            case 203:
                currentList = flowerList;
                break;
            case 204:
                currentList = coolList;
                break;
            case 205:
                currentList = animalList;
                break;
        }

        // The new items are set only after the old menu has animated out.
        animateOut(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateItems(source.getCount(), currentList);
            }
        });
    }

    @Override
    protected void initItems() {
        // The menu is built once; its ids 201 to 205 are matched by onMenuClick and
        // onItemSelected.
        if (items == null) {
            items = new ArrayList<>();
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
        }
    }
}
