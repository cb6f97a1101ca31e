/*
 * Controls border and background settings for a collage surface. A fixed three-entry menu opens a
 * width slider, a color picker or a pattern grid, and each change is written to CfManager
 * preferences and also pushed to the CollageEditorSGLSV. Colors and patterns share the
 * PREF_COLLAGE_BG_COLOR key. A color is stored masked to 24 bits, and a pattern is stored as
 * 0x1000000 plus its index, so one int records which kind was chosen last.
 */
package com.velsavex.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.CollageEditorSGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PartSBorderHelper extends PartHelper{

    /**
     * Hides the base class field with the narrower collage type, so calls such as
     * updateBorderWidth need no cast.
     */
    protected CollageEditorSGLSV surfaceView;

    /**
     * Loaded once in the constructor and shown as the grid items. A grid position becomes the
     * pattern index in the stored value.
     */
    protected List patterns;

    public PartSBorderHelper(EditorBaseActivityHolder activity, CollageEditorSGLSV surfaceView) {
        super(activity, surfaceView);
        this.surfaceView = surfaceView;

        this.patterns = HelperUtils.loadPatterns(activity);
    }

    public int getPatternSize() {
        return this.patterns.size();
    }

    /**
     * Command codes matched in onMenuClick; OP_TYPE_BGPATTERN is also compared against curOpType
     * in onOperationClick.
     */
    protected final static int OP_TYPE_BORDERWIDTH = 501, OP_TYPE_BGPATTERN = 502, OP_TYPE_BGCOLOR = 503;

    @Override
    protected List loadMenus() {
        List loadedMenus = new ArrayList();
        loadedMenus.add(new Menu(activity.getString(R.string.editor_common_width), "thumbs/menus/menu_border.png", OP_TYPE_BORDERWIDTH));
        loadedMenus.add(new Menu(activity.getString(R.string.editor_common_color), "thumbs/menus/menu_color.png", OP_TYPE_BGCOLOR));
        loadedMenus.add(new Menu(activity.getString(R.string.editor_common_pattern), "thumbs/menus/menu_pattern.png", OP_TYPE_BGPATTERN));
        return loadedMenus;
    }

    @Override
    protected void onProgressChanged(float progress) {
        // The slider value is divided by 10 and onMenuClick multiplies the width by 10 to set the
        // slider, so the two conversions undo each other. For example, a slider value of 25 gives
        // a width of 2.5.
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_BORDER_WIDTH", progress/10);
        surfaceView.updateBorderWidth(progress/10);
    }

    /**
     * For example, a picker value of 0xff3366cc is stored as 0x3366cc. That is below 0x1000000, so
     * a color never collides with a pattern value.
     */
    @Override
    protected void onColorChanged(int progress) {
        // keep only the RGB part; values above 0xffffff are used for pattern indices
        int color = progress & 0xffffff;
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", color);
        surfaceView.updateBackground(color);
    }

    @Override
    protected void onMenuClick(final int position) {
        final IMenu menu = (IMenu) menus.get(position);

        // Each case closes the modal again with a listener, so the next panel opens only after the
        // closing animation ends.
        dismissViewModal();
        switch (menu.getCmd()) {
            case OP_TYPE_BORDERWIDTH: {
                dismissViewModal(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animator) {
                        showOperationSb(OP_TYPE_BORDERWIDTH, R.array.collageBorderWidth, surfaceView.getBorderWidth() * 10);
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
                        // When no value is saved, the default 0x1000010 decodes as pattern index
                        // 16 under the encoding in onOperationClick.
                        int dColor = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", 0x1000010);
                        showColorPickDialog(dColor);
                    }
                });
                break;
            }

        }
    }

    @Override
    protected void onOperationClick(int position) {
        // Records the tapped position and refreshes the grid's selection mark before the pattern
        // is applied.
        curOpIndex = position;
        updateSelectedOp(false);

        switch (curOpType) {
            case OP_TYPE_BGPATTERN: {
                // a pattern is stored as 0x1000000 plus its index
                int bgColor = 0x1000000 + position;
                // For example, grid position 4 is stored and applied as 0x1000004.
                CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", bgColor);
                surfaceView.updateBackground(bgColor);
                break;
            }
        }
    }
}
