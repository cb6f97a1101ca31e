/*
 * Sets up the blur editor. It loads a shape list from three asset folders and keeps a current
 * effect and a current shape, which updateOperations sends to the surface view together. The blur,
 * shape and colour menu commands each wait for the modal's dismiss animation to end before showing
 * the seek bar, grid or colour picker. The chosen shape index and background colour are stored
 * through CfManager preferences, and onSurfaceCreated reads the colour back before applying the
 * current operations.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.BlurEditorGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.effect.IEffect;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class BlurEditorHelper extends BaseEditorHelper {

    private static final int OP_TYPE_SHAPE = 101;
    private static final int OP_TYPE_BLUR = 102;

    /**
     * When randomOperations finds this value in randomOpsSet, it also picks a random shape.
     */
    protected static final String OP_VALUE_BLUR = "10";

    public static final int DEFAULT_SHAPE_ID = 0;
    public static final String PREF_SHAPE_ID = "PREF_SHAPE_ID";
    /**
     * RGB only with no alpha byte, matching the masked values that onColorChanged stores.
     */
    public static final int DEFAULT_BG_COLOR = 0xffffff;
    public static final String PREF_BG_COLOR = "PREF_BG_COLOR";

    /**
     * Shapes from all three folders in one list, so a stored PREF_SHAPE_ID is a position in this
     * combined order.
     */
    private List<IOperation> shapes;
    private IOperation curShape;

    public BlurEditorHelper(BaseEditorActivity activity) {
        super(activity);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        // Starts at 1, so only effects.get(0) keeps its normal state and every later effect is set
        // header-only.
        for (int i = 1; i < effects.size(); i++) {
            IEffect effect = (IEffect) effects.get(i);
            effect.setHeaderOnly(true);
        }

        // The order basic, hearts, flowers fixes each shape's index, and changing it would make
        // saved PREF_SHAPE_ID values select different shapes.
        shapes = HelperUtils.loadShapes("basic/", 27, 7, true);
        shapes.addAll(HelperUtils.loadShapes("hearts/", 24, 7, true));
        shapes.addAll(HelperUtils.loadShapes("flowers/", 21, 7, true));

        // The default effect is index 1, not 0, so at least two effects must be loaded.
        curEffect = effects.get(1);
        // Restores the last chosen shape by its saved position, or the first shape if none is
        // saved.
        curShape = shapes.get(CfManager.getInstance().getPrefValue(PREF_SHAPE_ID, DEFAULT_SHAPE_ID));

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE); // leave out random
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

        // The mode is assigned before the lookup because getRandomOpsValueSet takes it as its key.
        settingsMode = 61;
        randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(settingsMode, activity);
    }

    @Override
    public void onMenuClick(int pos) {
        IMenu menu = (IMenu) menus.get(pos);
        final int cmd = menu.getCmd();
        switch (cmd) {
            case OP_TYPE_BLUR:
                AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The seek bar opens at the surface's current split value.
                        showOperationSb(OP_TYPE_BLUR, R.string.editor_common_value, mSurfaceView.getSplitV());
                    }
                };
                dismissViewModal(aniAdapter);
                break;

            case OP_TYPE_SHAPE:
                aniAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = shapes;
                        // Gives the grid the current shape's position in the list.
                        curOpIndex = shapes.indexOf(curShape);
                        showOperationGrid(OP_TYPE_SHAPE);
                    }
                };
                dismissViewModal(aniAdapter);
                break;

            case 6:
                aniAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dismissViewModal();
                        // The picker opens with the saved colour, or white if none is stored.
                        int bgColor = CfManager.getInstance().getPrefValue(PREF_BG_COLOR, DEFAULT_BG_COLOR);
                        showColorPickView(6, bgColor);
                    }
                };
                dismissViewModal(aniAdapter);
                break;

            default:
                super.onMenuClick(pos);
                break;
        }
    }

    @Override
    public void randomOperations() {
        if (randomOpsSet != null) {
            for (String o : randomOpsSet) {
                // Only the shape is chosen here; the base class randomizes the rest afterwards.
                if (OP_VALUE_BLUR.equals(o)) {
                    curShape = getRandomOperation(shapes);
                }
            }
        }

        super.randomOperations();
    }

    @Override
    public void onOperationClick(int pos) {
        switch (curOpType) {
            case OP_TYPE_SHAPE:
                curShape = shapes.get(pos);
                // The position is stored rather than the shape itself, which is why initHelper
                // must rebuild the list in the same order.
                CfManager.getInstance().setPrefValue(PREF_SHAPE_ID, pos);
                break;
        }

        // The base handling still runs for every operation type, including shape picks.
        super.onOperationClick(pos);
    }

    @Override
    public void onColorChanged(int color) {
        // Drops the alpha byte, e.g. 0xFF336699 becomes 0x336699.
        final int intColor = color & 0x00FFFFFF;

        CfManager.getInstance().setPrefValue(PREF_BG_COLOR, intColor);

        ((BaseEditorGLSV) mSurfaceView).updateBackground(null, intColor);

        // A redraw is requested so the new background shows straight away.
        mSurfaceView.requestRender();
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new BlurEditorGLSV(activity, this);
    }

    @Override
    protected void loadMenus() {
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menus.add(new Menu(activity.getString(R.string.editor_blur), "thumbs/menus/menu_adjust.png", OP_TYPE_BLUR));
            menus.add(new Menu(activity.getString(R.string.editor_shape_name), "thumbs/menus/menu_shape.png", OP_TYPE_SHAPE));
            menus.add(new Menu(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menus.add(new Menu(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menus.add(new Menu(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
            menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
        }
    }

    @Override
    public void onProgressChanged(float progress) {
    }

    @Override
    public void onProgressChangedDone(float newSplitV) {
        // The split is applied only when dragging ends, since onProgressChanged does nothing.
        mSurfaceView.setSplitV(newSplitV);
    }

    @Override
    protected void updateOperations() {
        // Effect and shape always go to the surface in one call.
        mSurfaceView.setOperation(curEffect, curShape);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        final int bgColor = CfManager.getInstance().getPrefValue(PREF_BG_COLOR, DEFAULT_BG_COLOR);
        ((BaseEditorGLSV) mSurfaceView).updateBackground(null, bgColor);

        // Runs after the background is set, so the first frame uses the saved colour.
        updateOperations();
    }
}
