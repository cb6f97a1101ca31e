/*
 * Controls the background behind a shape editor. A fixed three-entry menu opens a transparency
 * slider, a color picker or a pattern grid, and each change is saved in CfManager preferences and
 * pushed to the ShapeEditorGLSV. Colors and patterns share the PREF_SHAPE_BG_COLOR key, with a
 * pattern stored as 0x1000000 plus its index. Choosing a pattern also passes that pattern to the
 * PhotoShapeBaseHelper, which then refreshes its own operations.
 */
package com.velsavex.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.PhotoShapeBaseHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.shape.ShapeEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PartShapeBgHelper extends PartHelper{

    /**
     * Receives the chosen pattern in onOperationClick so its operation list can follow the
     * background.
     */
    protected PhotoShapeBaseHelper mainHelper;
    /**
     * Hides the base class field with the shape surface type, so setSplitV and updateShapeBg need
     * no cast.
     */
    protected ShapeEditorGLSV surfaceView;
    protected List patterns;

    public PartShapeBgHelper(EditorBaseActivityHolder activity, ShapeEditorGLSV surfaceView, PhotoShapeBaseHelper mainHelper) {
        super(activity, surfaceView);
        this.mainHelper = mainHelper;
        this.surfaceView = surfaceView;

        this.patterns = HelperUtils.loadPatterns(activity);
    }

    /**
     * Looks up the pattern loaded in the constructor by grid position.
     */
    public IOperation getPattern(int position) {
        return (IOperation) this.patterns.get(position);
    }

    public double getPatternSize() {
        return this.patterns.size();
    }

    /**
     * The menu labels OP_TYPE_SPLITV as transparency, and it drives setSplitV.
     */
    protected final static int OP_TYPE_SPLITV = 501, OP_TYPE_BGPATTERN = 502, OP_TYPE_BGCOLOR = 503;

    @Override
    protected List loadMenus() {
        List loadedMenus = new ArrayList();
        loadedMenus.add(new Menu(activity.getString(R.string.editor_shape_transparency), "thumbs/menus/menu_border.png", OP_TYPE_SPLITV));
        loadedMenus.add(new Menu(activity.getString(R.string.editor_common_color), "thumbs/menus/menu_color.png", OP_TYPE_BGCOLOR));
        loadedMenus.add(new Menu(activity.getString(R.string.editor_common_pattern), "thumbs/menus/menu_pattern.png" , OP_TYPE_BGPATTERN));
        return loadedMenus;
    }

    @Override
    protected void onProgressChanged(float progress) {
        // The slider value is passed on unscaled, so the value saved in the preference and the
        // value read back by getSplitV to set the slider use the same unit.
        surfaceView.setSplitV(progress);
        CfManager.getInstantce().setPrefValue("PREF_SHAPE_BG_TRANSPARENT", progress);
        surfaceView.requestRender();
    }

    /**
     * For example, the default 0xffffffff becomes 0xffffff here, so the alpha byte is dropped and
     * the value stays below the pattern range.
     */
    @Override
    protected void onColorChanged(int progress) {
        // keep only the RGB part; values above 0xffffff are used for pattern indices
        int color = progress & 0xffffff;
        CfManager.getInstantce().setPrefValue("PREF_SHAPE_BG_COLOR", color);
        surfaceView.updateShapeBg(color);
        surfaceView.requestRender();
    }

    @Override
    protected void onMenuClick(final int position) {
        final IMenu menu = (IMenu) menus.get(position);

        // Each case closes the modal again with a listener, so the next panel opens only after the
        // closing animation ends.
        dismissViewModal();
        switch (menu.getCmd()) {
            case OP_TYPE_SPLITV: {
                dismissViewModal(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animator) {
                        showOperationSb(OP_TYPE_SPLITV, R.array.adjustV, surfaceView.getSplitV());
                    }
                });
                break;
            }
            case OP_TYPE_BGPATTERN: {
                dismissViewModal(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animator) {
                        curOps = patterns;
                        showOperationGrid(OP_TYPE_BGPATTERN);
                    }
                });
                break;
            }
            case OP_TYPE_BGCOLOR: {
                dismissViewModal(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animator) {
                        int dColor = CfManager.getInstantce().getPrefValue("PREF_SHAPE_BG_COLOR", 0xffffffff);
                        showColorPickDialog(dColor);
                    }
                });
                break;
            }
        }
    }

    @Override
    protected void onOperationClick(int position) {
        curOpIndex = position;
        updateSelectedOp(false);

        switch (curOpType) {
            case OP_TYPE_BGPATTERN: {
                // a pattern is stored as 0x1000000 plus its index
                int bgColor = 0x1000000 + position;
                // The pattern is saved and drawn first; setCurPattern runs before updateOperations
                // so that the refresh sees the new pattern.
                CfManager.getInstantce().setPrefValue("PREF_SHAPE_BG_COLOR", bgColor);
                surfaceView.updateShapeBg(bgColor);
                mainHelper.setCurPattern((IOperation) patterns.get(position));
                mainHelper.updateOperations();
                break;
            }
        }
    }
}
