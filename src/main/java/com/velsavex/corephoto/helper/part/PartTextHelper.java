/*
 * Offers the selected text overlay flip, opacity and edit actions. Flips act on selectedOverlay
 * directly and request a re-render. Opacity opens a slider whose value in 0..1 maps to alpha in
 * 0.3..1. Edit passes the overlay's current text to BaseEditorHelper.goTextEditor. Selecting a
 * different overlay closes any open panel and clears the operation type.
 */
package com.velsavex.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.helper.base.PartHelper;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.TextOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;

import java.util.ArrayList;

/**
 * 文字
 */
public class PartTextHelper extends PartHelper {
    /**
     * Cmd values matched in onMenuClick. Here 209 means edit and opacity is 210, unlike the
     * sticker helper's numbering.
     */
    private static final int OP_TYPE_FLIP_H = 207;
    private static final int OP_TYPE_FLIP_V = 208;
    private static final int OP_TYPE_EDIT = 209;
    private static final int OP_TYPE_OPACITY = 210;

    /**
     * Kept so the edit action can open the text editor through it.
     */
    private BaseEditorHelper baseEditorHelper;

    public PartTextHelper(BaseEditorActivity activity, BaseEditorHelper helper, BaseEditorGLSV editorGLSV) {
        super(activity, helper, editorGLSV);
        this.baseEditorHelper = helper;
    }

    @Override
    public void setSelectedOverlay(Overlay overlay) {
        super.setSelectedOverlay(overlay);

        dismissViewModal();
        setCurOpType(-1);
    }

    @Override
    public void onMenuClick(int position) {
        // Clicks are ignored while no overlay is selected or no surface is set.
        if (position < menus.size() && selectedOverlay != null && mSurfaceView != null) {
            IMenu m = (IMenu) menus.get(position);

            // Flips and edit run without first dismissing an open panel. Only opacity dismisses
            // it, and it opens the slider once the dismiss animation ends.
            switch (m.getCmd()) {
                case OP_TYPE_FLIP_H:
                    if (selectedOverlay != null)
                        selectedOverlay.flipH();

                    mSurfaceView.requestRender();
                    break;
                case OP_TYPE_FLIP_V:
                    selectedOverlay.flipV();
                    mSurfaceView.requestRender();
                    break;
                case OP_TYPE_OPACITY:
                    AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Converts the current alpha back to slider range, so alpha 1 gives 1
                            // and alpha 0.3 gives 0.
                            showOperationSb(OP_TYPE_OPACITY, R.string.editor_common_value, (selectedOverlay.getAlpha() - 0.3f) / (1 - 0.3f));
                        }
                    };
                    dismissViewModal(aniAdapter1);
                    break;
                case OP_TYPE_EDIT:
                    if (selectedOverlay != null)
                        baseEditorHelper.goTextEditor(((TextOverlay) selectedOverlay).getText());
                    break;
            }
        }
    }

    @Override
    public void onProgressChanged(float v) {
        if (selectedOverlay != null) {
            // Slider 0 gives alpha 0.3 and slider 1 gives alpha 1, so the text never becomes fully
            // transparent.
            selectedOverlay.setAlpha(v * (1 - 0.3f) + 0.3f);
            mSurfaceView.requestRender();
        }
    }

    @Override
    protected void loadMenus() {
        // The menus are built only when absent. The add order fixes the positions, with edit last.
        if (menus == null) {
            menus = new ArrayList<>();

            menus.add(new Menu(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png", OP_TYPE_FLIP_H));
            menus.add(new Menu(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png", OP_TYPE_FLIP_V));
            menus.add(new Menu(activity.getString(R.string.editor_common_opacity), "thumbs/menus/menu_adjust.png", OP_TYPE_OPACITY));
            menus.add(new Menu(activity.getString(R.string.editor_copy), "thumbs/menus/menu_copy.png", OP_TYPE_EDIT));
        }
    }
}
