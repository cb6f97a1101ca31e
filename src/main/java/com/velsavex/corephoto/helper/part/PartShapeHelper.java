/*
 * Loads five categories of shapes as operation lists, offers them as a five-entry menu, and passes
 * the shape the user picks to the shared photo-shape helper. getRandomShape and getShape share one
 * encoding in the preference "PREF_SHAPE_ID": category * 1000 + index, with categories numbered 0
 * basic, 1 heart, 2 cool, 3 animal and anything else flower. That order differs from the menu
 * order. A menu click switches curOps and opens the operation grid once the modal has been
 * dismissed. An operation click hands the chosen shape to mainHelper and asks it to refresh its
 * operations.
 */
package com.velsavex.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.PhotoShapeBaseHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PartShapeHelper extends PartHelper {
    /**
     * Command values attached to the menus. onMenuClick and onOperationClick switch on these, so
     * each value must stay unique.
     */
    private static final int OP_TYPE_BASIC_SHAPE = 201;
    private static final int OP_TYPE_HEART_SHAPE = 202;
    private static final int OP_TYPE_FLOWER_SHAPE = 203;
    private static final int OP_TYPE_COOL_SHAPE = 204;
    private static final int OP_TYPE_ANIMAL_SHAPE = 205;


    protected List basicShapes;
    protected List heartShapes;
    protected List flowerShapes;
    protected List coolShapes;
    protected List animalShapes;

    private PhotoShapeBaseHelper mainHelper;

    public PartShapeHelper(EditorBaseActivityHolder activityHolder, EditorBaseGLSV editorBaseGLSV, PhotoShapeBaseHelper photoShapeBaseHelper) {
        super(activityHolder, editorBaseGLSV);
        mainHelper = photoShapeBaseHelper;
        // The second argument is the shape count for each category; the largest is 32, which keeps
        // every index well under the 1000 used in the stored encoding.
        basicShapes = HelperUtils.loadShapes("basic/", 27, 1, false);
        heartShapes = HelperUtils.loadShapes("hearts/", 24, 1, false);
        flowerShapes = HelperUtils.loadShapes("flowers/", 21, 1, false);
        coolShapes = HelperUtils.loadShapes("cool/", 32, 1, false);
        animalShapes = HelperUtils.loadShapes("animals/", 21, 1, false);
        menus = loadMenus();
    }


    public IOperation getRandomShape() {

        //return by randomly chosen shape set
        int cateIndex = (int) (Math.random() * 5);
        List opList;
        switch (cateIndex) {
            case 0:
                opList = basicShapes;
                break;
            case 1:
                opList = heartShapes;
                break;
            case 2:
                opList = coolShapes;
                break;
            case 3:
                opList = animalShapes;
                break;
            default:
                opList = flowerShapes;
                break;
        }

        //return by randomly chosen shape
        IOperation shape = null;
        if (opList != null && opList.size() > 0) {
            int shapeIndex = (int) (Math.random() * opList.size());
            shape = (IOperation) opList.get(shapeIndex);
            // remember the choice as category * 1000 + index
            CfManager.getInstantce().setPrefValue("PREF_SHAPE_ID", cateIndex * 1000 + shapeIndex);
        }
        // Fallback for a null or empty category list; it still assumes basicShapes holds at least
        // one entry.
        if (shape == null) {
            shape = (IOperation) basicShapes.get(0);
        }
        return shape;
    }

    public IOperation getShape() {
        // A missing preference gives 0, which decodes to category 0, index 0: the first basic
        // shape.
        int cate_s_index = CfManager.getInstantce().getPrefValue("PREF_SHAPE_ID", 0); //default is basic
        // Division gives the category and the remainder gives the index: 3007 gives 3 and 7.
        int cateIndex = cate_s_index / 1000;
        int shapeIndex = cate_s_index % 1000;

        //return by the stored shape set
        List opList;
        switch (cateIndex) {
            case 0:
                opList = basicShapes;
                break;
            case 1:
                opList = heartShapes;
                break;
            case 2:
                opList = coolShapes;
                break;
            case 3:
                opList = animalShapes;
                break;
            default:
                opList = flowerShapes;
                break;
        }

        IOperation shape = null;
        // The size check keeps a stored index that is out of range for its list from being read;
        // that case drops to the basic fallback below.
        if (opList != null && opList.size() > shapeIndex) {
            shape = (IOperation) opList.get(shapeIndex);
        }
        if (shape == null) {
            shape = (IOperation) basicShapes.get(0);
        }
        return shape;
    }

    @Override
    protected List loadMenus() {
        List<IMenu> menus = new ArrayList<>();
        // The list order matters because onMenuClick looks menus up by position in this list.
        menus.add(new Menu(activity.getString(R.string.editor_shape_basic), "thumbs/menus/menu_effect.png", OP_TYPE_BASIC_SHAPE));
        menus.add(new Menu(activity.getString(R.string.editor_shape_heart), "thumbs/menus/menu_effect.png", OP_TYPE_HEART_SHAPE));
        menus.add(new Menu(activity.getString(R.string.editor_shape_flower), "thumbs/menus/menu_effect.png", OP_TYPE_FLOWER_SHAPE));
        menus.add(new Menu(activity.getString(R.string.editor_shape_cool), "thumbs/menus/menu_effect.png", OP_TYPE_COOL_SHAPE));
        menus.add(new Menu(activity.getString(R.string.editor_shape_animal), "thumbs/menus/menu_effect.png", OP_TYPE_ANIMAL_SHAPE));
        return menus;
    }

    @Override
    protected void onMenuClick(int position) {
        final IMenu menu = (IMenu) menus.get(position);

        // A command matching no case leaves curOps as it was.
        switch (menu.getCmd()) {
            case OP_TYPE_BASIC_SHAPE:
                curOps = basicShapes;
                break;
            case OP_TYPE_HEART_SHAPE:
                curOps = heartShapes;
                break;
            case OP_TYPE_FLOWER_SHAPE:
                curOps = flowerShapes;
                break;
            case OP_TYPE_COOL_SHAPE:
                curOps = coolShapes;
                break;

            case OP_TYPE_ANIMAL_SHAPE:
                curOps = animalShapes;
                break;
        }
        // The grid for this command opens only after the dismiss animation ends, so the two views
        // never overlap.
        AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showOperationGrid(menu.getCmd());
            }
        };
        dismissViewModal(adapter);
    }

    @Override
    protected void onOperationClick(int index) {
        // The index refers to whichever list the last menu click put in curOps.
        IOperation op = (IOperation) curOps.get(index);
        curOpIndex = index;
        updateSelectedOp(false);
        IOperation curShape;

        // Only the five shape types reach mainHelper; any other curOpType just updates the
        // selection.
        switch (curOpType) {
            case OP_TYPE_BASIC_SHAPE:
            case OP_TYPE_FLOWER_SHAPE:
            case OP_TYPE_HEART_SHAPE:
            case OP_TYPE_COOL_SHAPE:
            case OP_TYPE_ANIMAL_SHAPE:
                curShape = op;
                mainHelper.setCurShape(curShape);
                mainHelper.updateOperations();
                break;
        }
    }

}
