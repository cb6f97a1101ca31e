/*
 * Adds shape masks to the camera. Five shape categories are loaded at init, the last shape is
 * restored from a preference, and updateOperations sends the effect, shape and frame to
 * ShapeCameraGLSV. Each shape pick, whether from the grid or from randomShape, is saved as
 * category * 1000 + index, and restoreCurShape decodes it using the same category order as the sub
 * menus. The r1 button opens the category list (curOpType 9); choosing a category opens its grid,
 * and choosing there sets curShape.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseCameraActivity;
import com.velsavex.corephoto.helper.base.BaseCameraHelper;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.ShapeCameraGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.effect.NoEffect;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class ShapeCameraHelper extends BaseCameraHelper {

    /**
     * Entry in randomOpsSet that asks for a random shape.
     */
    private static final String OP_VALUE_SHAPE = "10";

    /**
     * curOpType of the shape grid; onOperationClick treats clicks made under it as shape picks.
     */
    private static final int OP_TYPE_MENU_SHAPES = 201;

    private static final int OP_TYPE_BASIC_SHAPE = 201;
    private static final int OP_TYPE_HEART_SHAPE = 202;
    private static final int OP_TYPE_FLOWER_SHAPE = 203;
    private static final int OP_TYPE_COOL_SHAPE = 204;
    private static final int OP_TYPE_ANIMAL_SHAPE = 205;

    private List<IOperation> subMenus;

    protected List<IOperation> basicShapes;
    protected List<IOperation> heartShapes;
    protected List<IOperation> flowerShapes;
    protected List<IOperation> coolShapes;
    protected List<IOperation> animalShapes;

    protected IOperation curShape;
    /**
     * Position of the chosen category in subMenus, used as the thousands part of the saved shape
     * id.
     */
    protected int curShapeCatId;

    public ShapeCameraHelper(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        enableEffectBannerOp = false;

        basicShapes = HelperUtils.loadShapes("basic/", 27, 7, true);
        heartShapes = HelperUtils.loadShapes("hearts/", 24, 7, true);
        flowerShapes = HelperUtils.loadShapes("flowers/", 21, 7, true);
        coolShapes = HelperUtils.loadShapes("cool/", 32, 7, true);
        animalShapes = HelperUtils.loadShapes("animals/", 21, 7, true);
        // Must run after the five lists above are loaded, since it indexes into them.
        restoreCurShape();

        subMenus = loadSubMenus();

        curEffect = effects.get(4);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        settingsMode = 4;
        // Reloads the random choices saved for settings mode 4 on each resume.
        randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(settingsMode, activity);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new ShapeCameraGLSV(activity, this);
    }

    @Override
    public void randomOperations() {
        //process shape op, the basic ops are processed by super
        if (randomOpsSet != null) {
            // The shape is picked before super.randomOperations runs the shared picks.
            for (String value : randomOpsSet) {
                if (OP_VALUE_SHAPE.equals(value)) {
                    randomShape();
                }
            }
        }
        super.randomOperations();
    }

    private void randomShape() {
        // Math.random() * 5 truncates to a category from 0 to 4; 4 falls to the default branch,
        // which holds the animal shapes.
        int randCatId = (int) (Math.random() * 5);
        List<IOperation> ops = null;
        int shapeId;
        // category ids follow the order of the shape sub menus
        switch (randCatId) {
            case 1:
                ops = heartShapes;
                break;
            case 2:
                ops = flowerShapes;
                break;
            case 3:
                ops = coolShapes;
                break;
            case 0:
                ops = basicShapes;
                break;
            default:
                ops = animalShapes;
                break;
        }
        if (ops != null && ops.size() > 0) {
            shapeId = (int) (Math.random() * ops.size());
            curShape = ops.get(shapeId);

            // Saved in the form restoreCurShape reads; for example, flower category 2 with index
            // 12 is stored as 2012.
            int lastShapeId = randCatId * 1000 + shapeId;
            CfManager.getInstance().setPrefValue("PREF_SHAPE_ID", lastShapeId);
        }
    }

    @Override
    public void updateOperations() {
        // A NoEffect choice is replaced by the effect at index 1 before it reaches the surface.
        if (curEffect instanceof NoEffect) {
            curEffect = effects.get(1);
        }

        mSurfaceView.setOperation(curEffect, curShape, curFrame);
    }

    @Override
    public void onBtnClick(int viewId) {
        if (viewId == R.id.camera_r1_btn) {
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOps = subMenus;
                    // Shows the category list with nothing highlighted.
                    curOpIndex = -1;
                    showOperationList(9);
                }
            };

            dismissViewModal(aniAdapter);
        } else {
            super.onBtnClick(viewId);
        }
    }

    @Override
    public void onOperationClick(final int position) {
        if (curOpType == OP_TYPE_MENU_SHAPES) {
            // Here position indexes the category list held in curOps, and curShapeCatId records
            // which category that is.
            curShape = curOps.get(position);

            int lastShapeId = curShapeCatId * 1000 + position;
            CfManager.getInstance().setPrefValue("PREF_SHAPE_ID", lastShapeId);
        } else if (curOpType == 9) {
            // position indexes subMenus; curOps switches to that category's shapes at once, but
            // the grid opens only after the panel closes.
            IMenu subMenu = (IMenu) subMenus.get(position);

            switch (subMenu.getCmd()) {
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

            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A sub-menu position equals the category id because loadSubMenus adds
                    // categories in the order restoreCurShape decodes.
                    curShapeCatId = position;
                    showOperationGrid(OP_TYPE_MENU_SHAPES);
                }
            };

            dismissViewModal(aniAdapter);
        }


        // Runs for every click, after the local handling.
        super.onOperationClick(position);
    }

    private void restoreCurShape() {
        // The default 1001 decodes to category 1, index 1, which is a heart shape.
        int lastShapeId = CfManager.getInstance().getPrefValue("PREF_SHAPE_ID", 1001);
        int shapeCatId = lastShapeId / 1000;
        int shapeId = lastShapeId % 1000;
        List<IOperation> ops = null;
        // category ids follow the order of the shape sub menus
        switch (shapeCatId) {
            case 1:
                ops = heartShapes;
                break;
            case 2:
                ops = flowerShapes;
                break;
            case 3:
                ops = coolShapes;
                break;
            case 0:
                ops = basicShapes;
                break;
            default:
                ops = animalShapes;
                break;
        }
        // An index past the end of the list leaves curShape unset, so the first basic shape is
        // used instead.
        if (ops != null && ops.size() > shapeId) {
            curShape = ops.get(shapeId);
        }

        if (curShape == null) {
            curShape = basicShapes.get(0);
        }
    }


    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        // Sends the restored shape and the effect once the surface exists.
        updateOperations();
    }

    protected List<IOperation> loadSubMenus() {
        List<IOperation> menus = new ArrayList<>();
        menus.add(new Menu(activity.getString(R.string.editor_shape_basic), "thumbs/menus/menu_shape_basic.png", OP_TYPE_BASIC_SHAPE));
        menus.add(new Menu(activity.getString(R.string.editor_shape_heart), "thumbs/menus/menu_shape.png", OP_TYPE_HEART_SHAPE));
        menus.add(new Menu(activity.getString(R.string.editor_shape_flower), "thumbs/menus/menu_shape_flower.png", OP_TYPE_FLOWER_SHAPE));
        menus.add(new Menu(activity.getString(R.string.editor_shape_cool), "thumbs/menus/menu_shape_cool.png", OP_TYPE_COOL_SHAPE));
        menus.add(new Menu(activity.getString(R.string.editor_shape_animal), "thumbs/menus/menu_shape_animal.png", OP_TYPE_ANIMAL_SHAPE));

        return menus;
    }
}
