/*
 * Extends the shared background menu with two leading entries: one opens a slider for the
 * surface's split value, and the other resets the background to plain white. Menu clicks are
 * dispatched by command id, and anything else goes to PartBgHelper. Slider moves update the split
 * value live and redraw, while the released value also goes to the shape surface's blur split.
 * initHelper and the blur entry both clear curBgOp and set color to white.
 */
package com.velsavex.corephoto.helper.part.shape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.helper.part.PartBgHelper;
import com.velsavex.corephoto.surface.ShapeEditorGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

public class PartShapeBgHelper extends PartBgHelper {

    /**
     * Command ids for the two entries that loadMenus inserts at positions 0 and 1.
     */
    private static final int OP_TYPE_SPLIT_V = 601;
    private static final int OP_TYPE_BLUR = 602;

    public PartShapeBgHelper(BaseEditorActivity activity, BaseEditorHelper baseEditorHelper, BaseEditorGLSV surfaceView) {
        super(activity, baseEditorHelper, surfaceView);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        curBgOp = null;
        color = Color.WHITE;
    }

    @Override
    public void onMenuClick(int pos) {
        dismissViewModal();
        if (pos < menus.size()) {
            final IMenu m = (IMenu) menus.get(pos);
            switch (m.getCmd()) {
                case OP_TYPE_SPLIT_V:
                    // The slider is shown only after the dismiss animation, seeded with the
                    // surface's current split value.
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showOperationSb(OP_TYPE_SPLIT_V, R.string.editor_common_value, mSurfaceView.getSplitV());
                        }
                    };
                    dismissViewModal(aniAdapter);
                    break;
                case OP_TYPE_BLUR:
                    // Clears the chosen background operation, resets color and operation type,
                    // then calls updateBackground with that state.
                    curBgOp = null;
                    color = Color.WHITE;
                    setCurOpType(-1);
                    updateBackground();
                    break;
                default:
                    super.onMenuClick(pos);
                    break;
            }
        }
    }

    @Override
    public void onProgressChanged(float progress) {
        // Runs on every slider move, so each step updates the split value and redraws.
        mSurfaceView.setSplitV(progress);
        mSurfaceView.requestRender();
    }

    @Override
    public void onProgressChangedDone(float progress) {
        ((ShapeEditorGLSV)mSurfaceView).setBlurSplitV(progress);
    }

    @Override
    protected void loadMenus() {
        // The superclass builds its list first; the two entries are then inserted at the front and
        // shift its entries right, and nothing is added if menus is still null.
        super.loadMenus();
        if (menus != null) {
            Menu m = new Menu(null, "thumbs/menus/menu_bg_adjust.png", OP_TYPE_SPLIT_V);
            menus.add(0, m);
            m = new Menu(null, "thumbs/menus/menu_bg_blur.png", OP_TYPE_BLUR);
            menus.add(1, m);
        }
    }

}
