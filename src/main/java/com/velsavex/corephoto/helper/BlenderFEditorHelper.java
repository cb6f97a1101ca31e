/*
 * Adapts the collage F editor to blending: it uses BlenderFEditorGLSV as the surface and
 * PartBlenderFHelper as its single part helper. It swaps the base menu at index 3 for an opacity
 * menu placed second. The opacity menu opens a slider that sets the surface's blur distance.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.collage.CollageFEditorHelper;
import com.velsavex.corephoto.helper.part.blender.PartBlenderFHelper;
import com.velsavex.corephoto.surface.BlenderFEditorGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

public class BlenderFEditorHelper extends CollageFEditorHelper {
    /**
     * Used both as the menu command and as the operation type passed to the slider.
     */
    private static final int OP_TYPE_BLUR_DIS = 1001;

    public BlenderFEditorHelper(BaseEditorActivity activity) {
        super(activity);
    }

    @Override
    protected void createPartEditHelper() {
        // One instance serves as both the photo part helper and the editor part helper.
        partPhotoHelper = new PartBlenderFHelper((BaseEditorActivity) activity, this, (BaseEditorGLSV) mSurfaceView);
        partEditorHelper = partPhotoHelper;
    }

    @Override
    public void onMenuClick(int position) {
        if (position < menus.size()) {
            IMenu menu = (IMenu) menus.get(position);
            switch (menu.getCmd()) {
                case OP_TYPE_BLUR_DIS:
                    AnimatorListenerAdapter aniAdapter2 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            float blurDis = ((BlenderFEditorGLSV) mSurfaceView).getBlurDis();
                            // The slider shows the blur distance divided by 0.5, and
                            // onProgressChanged multiplies by 0.5. For example, 0.25 shows as 0.5
                            // and returns as 0.25.
                            showOperationSb(OP_TYPE_BLUR_DIS, R.string.editor_common_opacity, 1.0f * blurDis / 0.5f);
                        }
                    };

                    dismissViewModal(aniAdapter2);
                    break;
                default:
                    super.onMenuClick(position);
                    break;
            }
        }
    }

    @Override
    public void onProgressChanged(float v) {
        ((BlenderFEditorGLSV) mSurfaceView).setBlurDis(0.5f * v);
        mSurfaceView.requestRender();
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new BlenderFEditorGLSV(activity, this);
    }

    @Override
    protected void loadMenus() {
        super.loadMenus();
        // The base list must have at least four menus. After the entry at index 3 is removed,
        // inserting at 1 shifts the later menus down by one.
        menus.remove(3);
        menus.add(1, new Menu(activity.getString(R.string.editor_common_opacity), "thumbs/menus/menu_blur.png", OP_TYPE_BLUR_DIS));
    }
}
