/*
 * Runs a shape editor that delegates shape choice to a PartShapeHelper and background choice to a
 * PartShapeBgHelper, while updateOperations sends only the effect. A menu click closes the open
 * panel: the shape command hands control to the shape helper as curPartHelper, and other commands
 * go to the base editor. Once the surface is ready, the shape and background are applied before
 * the base finishing steps run.
 */
package com.velsavex.corephoto.helper;

import android.view.View;

import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.helper.part.PartBgHelper;
import com.velsavex.corephoto.helper.part.shape.PartShapeBgHelper;
import com.velsavex.corephoto.helper.part.shape.PartShapeHelper;
import com.velsavex.corephoto.surface.ShapeEditorGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;

public class ShapeEditorHelper extends BaseEditorHelper {

    /**
     * randomOpsSet entries that ask for a random shape and a random background.
     */
    private static final String OP_VALUE_SHAPE = "10";
    private static final String OP_VALUE_BG = "11";

    /**
     * Menu command for the shapes panel, handled in onMenuClick.
     */
    private static final int OP_TYPE_SHAPES = 101;

    protected PartShapeHelper partShapeHelper;

    public ShapeEditorHelper(BaseEditorActivity activity) {
        super(activity);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        // Starts on the effect at index 4; the shape helper receives mSurfaceView cast to
        // BaseEditorGLSV.
        curEffect = effects.get(4);
        //initialize shape helper
        partShapeHelper = new PartShapeHelper((BaseEditorActivity) activity, this, (BaseEditorGLSV) mSurfaceView);
    }

    @Override
    protected void createPartBgHelper() {
        // randomOperations and onSurfaceCreatedEnds cast this helper to PartBgHelper.
        partBgHelper = new PartShapeBgHelper((BaseEditorActivity) activity, this, (BaseEditorGLSV) mSurfaceView);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_change).setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloads the random choices saved for settings mode 41 on each resume.
        settingsMode = 41;
        randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(settingsMode, activity);
    }


    @Override
    protected void createSurfaceView() {
        mSurfaceView = new ShapeEditorGLSV(activity, this);
    }

    @Override
    public void randomOperations() {
        //process shape and background ops, the basic ops are processed by super
        if (randomOpsSet != null) {
            // Shape and background picks run before super.randomOperations handles the base picks.
            for (String value : randomOpsSet) {
                if (OP_VALUE_SHAPE.equals(value)) {
                    partShapeHelper.randomShape();
                } else if (OP_VALUE_BG.equals(value)) {
                    ((PartBgHelper) partBgHelper).randomBg();
                }
            }
        }

        super.randomOperations();
    }

    @Override
    protected void updateOperations() {
        // Only the effect goes through setOperation; the shape and background are applied through
        // the part helpers.
        mSurfaceView.setOperation(curEffect);
    }

    @Override
    public void onMenuClick(int position) {
        // The panel is closed for any position, even one past the end of menus.
        dismissViewModal();

        if (position < menus.size()) {
            IMenu menu = (IMenu) menus.get(position);

            switch (menu.getCmd()) {
                case OP_TYPE_SHAPES:
                    // The shape helper becomes the active part helper and opens its own menu.
                    curPartHelper = partShapeHelper;
                    curPartHelper.showMenu(null);
                    break;
                default:
                    super.onMenuClick(position);
                    break;
            }
        }
    }


    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        // Applies the starting effect as soon as the surface is created.
        updateOperations();
    }

    @Override
    public void onSurfaceCreatedEnds() {
        //initialize the shape
        partShapeHelper.updateShape();
        ((PartBgHelper) partBgHelper).updateBackground();
        super.onSurfaceCreatedEnds();
    }

    @Override
    protected void loadMenus() {
        // Builds the list only once; later calls keep the existing list.
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new Menu(activity.getString(R.string.editor_shape_name), "thumbs/menus/menu_shape.png", OP_TYPE_SHAPES));
            menus.add(new Menu(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_bg.png", 8));
            menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menus.add(new Menu(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menus.add(new Menu(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menus.add(new Menu(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
            menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menus.add(new Menu(activity.getString(R.string.editor_common_crop), "thumbs/menus/menu_crop.png", 12));
        }
    }
}
