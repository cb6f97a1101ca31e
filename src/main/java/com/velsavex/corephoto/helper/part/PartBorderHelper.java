/*
 * Border panel for the collage editor surface, covering border width, corner radius, background
 * color and background pattern. Most menu taps wait for the modal dismiss animation to end before
 * opening the next control. Seek bar changes for width and radius are both applied to the surface
 * and saved to preferences. Color and pattern share the key PREF_COLLAGE_BG_COLOR, using a top
 * byte of 0 for colors and 0x01 plus the index for patterns. Each change that reaches the surface
 * is followed by requestRender so the new state is drawn.
 */
package com.velsavex.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.CollageEditorGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PartBorderHelper extends PartHelper {
    protected CollageEditorGLSV surfaceView;
    protected List patterns;

    /**
     * Command codes that the menus carry and curOpType holds. onMenuClick, onOperationClick and
     * onProgressChanged all branch on them.
     */
    protected static final int OP_TYPE_BORDER_WIDTH = 501;
    protected static final int OP_TYPE_BORDER_RADIUS = 502;
    protected static final int OP_TYPE_BGPATTERN = 503;
    protected static final int OP_TYPE_BGCOLOR = 504;



    public PartBorderHelper(EditorBaseActivityHolder activity, CollageEditorGLSV surfaceView) {
        super(activity, surfaceView);
        this.surfaceView = surfaceView;
        this.patterns = HelperUtils.loadPatterns(activity);
    }

    public int getPatternSize(){
        return patterns.size();
    }

    @Override
    protected List loadMenus() {
        List menus = new ArrayList<IMenu>();
        menus.add(new Menu(activity.getString(com.velsavex.corephoto.R.string.editor_common_width), "thumbs/menus/menu_border.png", OP_TYPE_BORDER_WIDTH));
        menus.add(new Menu(activity.getString(com.velsavex.corephoto.R.string.editor_common_radius), "thumbs/menus/menu_border.png", OP_TYPE_BORDER_RADIUS));
        menus.add(new Menu(activity.getString(com.velsavex.corephoto.R.string.editor_common_color), "thumbs/menus/menu_color.png", OP_TYPE_BGCOLOR));
        menus.add(new Menu(activity.getString(com.velsavex.corephoto.R.string.editor_common_pattern), "thumbs/menus/menu_pattern.png", OP_TYPE_BGPATTERN));
        return menus;
    }

    @Override
    protected void onColorChanged(int color) {
        int borderColor = color;
        borderColor += 0x00000000;
        // Clearing alpha keeps a top byte of 0 so the stored value cannot be read as a pattern
        // code, e.g. 0xFF112233 becomes 0x00112233.
        borderColor &= 0x00FFFFFF;
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", borderColor);
        surfaceView.updateBackground(borderColor);
        // Without a render request the new background would not show until something else redraws
        // the surface.
        surfaceView.requestRender();
    }

    @Override
    protected void onMenuClick(int cmd) {
        // cmd is a position in menus, and the entry's own command code then picks the branch.
        IMenu menu = (IMenu) menus.get(cmd);
        switch (menu.getCmd()) {
            case OP_TYPE_BORDER_WIDTH:
                // The seek bar is built inside onAnimationEnd, so it appears only after the modal
                // has finished closing.
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Width times 10 is the inverse of the division in onProgressChanged, e.g.
                        // 0.8 opens at 8.
                        showOperationSb(OP_TYPE_BORDER_WIDTH, R.array.collageBorderWidth, surfaceView.getBorderWidth() * 10);
                    }
                });
                break;
            case OP_TYPE_BORDER_RADIUS:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        float radiusInterval = surfaceView.getBorderRadius() - 0;
                        // Radius is counted in steps of 0.2 from 0, e.g. a radius of 1.0 opens at
                        // step 5, which onProgressChanged maps back to 1.0.
                        float radiusSteps = radiusInterval / 0.2f;
                        showOperationSb(OP_TYPE_BORDER_RADIUS, R.array.collageBorderRadius, radiusSteps);
                    }
                });
                break;
            case OP_TYPE_BGCOLOR:
                // Unlike the other branches, the color picker opens right away without waiting for
                // the dismiss animation.
                dismissViewModal();
                showColorPickDialog(CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", 0x01000010));
                break;
            case OP_TYPE_BGPATTERN:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Pointing curOps at patterns makes the grid index the same as the pattern
                        // index used in onOperationClick.
                        curOps = patterns;
                        showOperationGrid(OP_TYPE_BGPATTERN);
                    }
                });
                break;
        }
    }

    @Override
    protected void onOperationClick(int index) {
        curOpIndex = index;
        updateSelectedOp(false);
        switch (curOpType) {
            case OP_TYPE_BGPATTERN:
                // pattern backgrounds are encoded as 0x01000000 + pattern index
                int mask = 0x01000000;
                // Pattern index 7 is stored and applied as 0x01000007.
                int color = mask + index;
                CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", color);
                surfaceView.updateBackground(color);
                surfaceView.requestRender();
                break;
        }
    }

    @Override
    protected void onProgressChanged(float progress) {
        // curOpType tells which seek bar is open, and each branch applies the value and then saves
        // it so it can be restored later.
        if (curOpType == OP_TYPE_BORDER_WIDTH) {
            surfaceView.setBorderWidth(progress / 10.0f);
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_BORDER_WIDTH", progress / 10.0f);
        } else if (curOpType == OP_TYPE_BORDER_RADIUS) {
            float borderRadius = 0 + 0.2f * progress;
            surfaceView.setBorderRadius(borderRadius);
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_BORDER_RADIUS", borderRadius);
        }
        // A single render request covers both branches.
        surfaceView.requestRender();
    }
}
