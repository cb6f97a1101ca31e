/*
 * Extends the generic background helper for the square editor with a blurred-photo background and
 * a split-value control. initHelper makes the blur op the starting background, and loadMenus puts
 * its menu at the front of the list. Clicking that menu selects the blur background. Once the
 * modal's dismiss animation ends, the click also opens a seek bar bound to the surface's split
 * value. onProgressChangedDone writes the chosen value back to the surface and redraws with the
 * blur background, whose source image is set through updatePhotoPath.
 */
package com.velsavex.corephoto.helper.part.square;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.helper.part.PartBgHelper;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.bg.texture.BlurTextureOp;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

public class PartSquareBgHelper extends PartBgHelper {


    /**
     * Command id of the blur/split menu, matched against IMenu.getCmd() in onMenuClick.
     */
    private static final int OP_TYPE_SPLIT_V = 601;
    private BlurTextureOp blurPhotoBg;

    public PartSquareBgHelper(BaseEditorActivity activity, BaseEditorHelper baseEditorHelper, BaseEditorGLSV surfaceView) {
        super(activity, baseEditorHelper, surfaceView);

    }

    @Override
    protected void initHelper() {
        super.initHelper();
        blurPhotoBg = new BlurTextureOp("");
        curBgOp = blurPhotoBg;
        color = Color.WHITE;
    }

    @Override
    public void randomBg() {
        // About one call in five (Math.random() below 0.2) picks the blurred photo with white
        // color; the rest fall through to the parent's random choice.
        if (Math.random() < 0.2) {
            curBgOp = blurPhotoBg;
            color = Color.WHITE;
            updateBackground();
        } else {
            super.randomBg();
        }
    }

    @Override
    public void onMenuClick(int pos) {
        dismissViewModal();
        // Positions outside the menu list are ignored once the modal has been dismissed.
        if (pos < menus.size()) {
            IMenu menu = (IMenu) menus.get(pos);
            switch (menu.getCmd()) {
                case OP_TYPE_SPLIT_V:
                    // Redraw only when the background actually changes, so repeated clicks don't
                    // rebuild the blur.
                    if (curBgOp != blurPhotoBg) {
                        curBgOp = blurPhotoBg;
                        updateBackground();
                    }
                    // The seek bar opens only after the dismiss animation ends, starting from the
                    // surface's current split value.
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showOperationSb(OP_TYPE_SPLIT_V, R.string.editor_common_value, mSurfaceView.getSplitV());
                        }
                    };
                    dismissViewModal(aniAdapter);
                    break;
                default:
                    super.onMenuClick(pos);
                    break;
            }
        }

    }

    @Override
    public void onProgressChangedDone(float p) {
        mSurfaceView.setSplitV(p);
        // Adjusting the split always returns the background to the blurred photo, even if another
        // background was chosen in between.
        curBgOp = blurPhotoBg;
        updateBackground();
    }

    @Override
    protected void loadMenus() {
        super.loadMenus();
        if (menus != null) {
            Menu menuSplitV = new Menu(null, "thumbs/menus/menu_bg_blur.png", OP_TYPE_SPLIT_V);
            // Inserted at index 0, so position 0 maps to the split command and the parent's items
            // shift down by one.
            menus.add(0, menuSplitV);
        }
    }

    public void updatePhotoPath(String photoPath) {
        blurPhotoBg.updateTexturePath(photoPath);
    }
}
