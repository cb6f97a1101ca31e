/*
 * Lets the user choose a shape from five categories and applies it to the editor surface as an
 * operation. loadMenus creates one entry per category; a click selects that category's shape list
 * and shows it as a grid after the dismiss animation, and a grid click stores the chosen shape and
 * passes it to setOperation. getShape restores a shape from a preference encoded as category*1000
 * + index, and getRandomShape picks one at random and writes back the same encoding.
 */
package com.velsavex.corephoto.helper.part.shape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.helper.base.PartHelper;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PartShapeHelper extends PartHelper {
    /**
     * showOperationGrid receives these ids, and onOperationClick checks getCurOpType against them.
     */
    private static final int OP_TYPE_BASIC_SHAPE = 201;
    private static final int OP_TYPE_HEART_SHAPE = 202;
    private static final int OP_TYPE_FLOWER_SHAPE = 203;
    private static final int OP_TYPE_COOL_SHAPE = 204;
    private static final int OP_TYPE_ANIMAL_SHAPE = 205;
    /**
     * Each list is loaded from its asset folder when the helper is created, before the constructor
     * body runs.
     */
    protected List<IOperation> basicShapes = HelperUtils.loadShapes("basic/", 27, 1, false);

    protected List<IOperation> heartShapes = HelperUtils.loadShapes("hearts/", 24, 1, false);
    protected List<IOperation> flowerShapes = HelperUtils.loadShapes("flowers/", 21, 1, false);
    protected List<IOperation> coolShapes = HelperUtils.loadShapes("cool/", 32, 1, false);
    protected List<IOperation> animalShapes = HelperUtils.loadShapes("animals/", 21, 1, false);

    /**
     * Shape list of the last clicked category; it stays unchanged if a command matches no case.
     */
    protected List<IOperation> curShapes;
    private IOperation curShape;

    public PartShapeHelper(BaseEditorActivity activity, BaseEditorHelper baseEditorHelper, BaseEditorGLSV surfaceView) {
        super(activity, baseEditorHelper, surfaceView);
        // Field initializers have already run, so heartShapes is loaded and its first entry can
        // serve as the default.
        if (curShape == null) {
            curShape = heartShapes.get(0);
        }
    }

    public void updateShape() {
        // Pushes curShape to the surface, so callers set curShape first.
        mSurfaceView.setOperation(curShape);
    }

    public void randomShape() {
        // getRandomShape also records the pick in PREF_SHAPE_ID.
        curShape = getRandomShape();
        updateShape();
    }

    @Override
    public void onMenuClick(final int pos) {
        if (pos < menus.size()) {
            final IMenu m = (IMenu) menus.get(pos);
            switch (m.getCmd()) {
                case OP_TYPE_BASIC_SHAPE:
                    curShapes = basicShapes;
                    break;
                case OP_TYPE_HEART_SHAPE:
                    curShapes = heartShapes;
                    break;
                case OP_TYPE_FLOWER_SHAPE:
                    curShapes = flowerShapes;
                    break;
                case OP_TYPE_COOL_SHAPE:
                    curShapes = coolShapes;
                    break;
                case OP_TYPE_ANIMAL_SHAPE:
                    curShapes = animalShapes;
                    break;
            }
            // The grid opens only after the dismiss animation, using this category's command id
            // and its shape list.
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showOperationGrid(m.getCmd(), curShapes);
                }
            };
            dismissViewModal(aniAdapter);
        }
    }

    @Override
    public void onOperationClick(int pos) {
        // Reads from the list shown in the grid rather than curShapes, and marks pos as selected
        // before applying it.
        IOperation op = getCurOps().get(pos);
        setCurOpIndex(pos);
        updateSelectedOp(false);
        switch (getCurOpType()) {
            case OP_TYPE_BASIC_SHAPE:
            case OP_TYPE_HEART_SHAPE:
            case OP_TYPE_FLOWER_SHAPE:
            case OP_TYPE_COOL_SHAPE:
            case OP_TYPE_ANIMAL_SHAPE:
                curShape = op;
                updateShape();
                break;
        }
    }

    @Override
    protected void loadMenus() {
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new Menu(activity.getString(R.string.editor_shape_basic),
                    "thumbs/menus/menu_shape_basic.png", OP_TYPE_BASIC_SHAPE));
            menus.add(new Menu(activity.getString(R.string.editor_shape_heart),
                    "thumbs/menus/menu_shape.png", OP_TYPE_HEART_SHAPE));
            menus.add(new Menu(activity.getString(R.string.editor_shape_flower),
                    "thumbs/menus/menu_shape_flower.png", OP_TYPE_FLOWER_SHAPE));
            menus.add(new Menu(activity.getString(R.string.editor_shape_cool),
                    "thumbs/menus/menu_shape_cool.png", OP_TYPE_COOL_SHAPE));
            menus.add(new Menu(activity.getString(R.string.editor_shape_animal),
                    "thumbs/menus/menu_shape_animal.png", OP_TYPE_ANIMAL_SHAPE));
        }
    }

    public IOperation getShape() {
        // The default 1001 decodes to category 1, index 1, the second heart shape; for example,
        // 3005 gives category 3 (animals) and index 5.
        int id = CfManager.getInstance().getPrefValue("PREF_SHAPE_ID", 1001);
        int t = id / 1000;
        id = id % 1000;
        List<IOperation> shapeArr = null;
        // Category codes differ from the menu order: 2 is cool, 3 is animals, and any other code,
        // including 4, falls to flowers.
        switch (t) {
            case 0:
                shapeArr = basicShapes;
                break;
            case 1:
                shapeArr = heartShapes;
                break;
            case 2:
                shapeArr = coolShapes;
                break;
            case 3:
                shapeArr = animalShapes;
                break;
            default:
                shapeArr = flowerShapes;
                break;
        }
        IOperation tmpShape = null;
        // An index past the end of the list leaves tmpShape null, so the first basic shape is
        // returned.
        if (shapeArr != null && shapeArr.size() > id) {
            tmpShape = shapeArr.get(id);
        }
        if (tmpShape == null) {
            tmpShape = basicShapes.get(0);
        }
        return tmpShape;
    }

    public IOperation getRandomShape() {
        // Math.random is below 1, so t runs from 0 to 4 with equal odds, and 4 takes the flowers
        // branch.
        int t = (int) (Math.random() * 5);
        List<IOperation> shapeArr = null;
        switch (t) {
            case 0:
                shapeArr = basicShapes;
                break;
            case 1:
                shapeArr = heartShapes;
                break;
            case 2:
                shapeArr = coolShapes;
                break;
            case 3:
                shapeArr = animalShapes;
                break;
            default:
                shapeArr = flowerShapes;
                break;
        }
        IOperation tmpShape = null;
        if (shapeArr != null && shapeArr.size() > 0) {
            int id = (int) (Math.random() * shapeArr.size());
            tmpShape = shapeArr.get(id);
            // Writes the code that getShape decodes; for example, cool shape index 7 is saved as
            // 2007.
            CfManager.getInstance().setPrefValue("PREF_SHAPE_ID", t * 1000 + id);
        }
        if (tmpShape == null) {
            tmpShape = basicShapes.get(0);
        }
        return tmpShape;
    }

}
