/*
 * Runs the menu for a selected blender photo overlay: mirroring it horizontally or vertically,
 * picking its background color, and setting its blur distance with a slider. A mirror click acts
 * at once and requests a render. A color or blur click first closes the current modal view, and
 * when its closing animation ends it opens a color picker or slider seeded with the overlay's
 * current value. The picker and slider call back into onColorChanged and onProgressChanged, which
 * write the value to the BlenderPhotoOverlay, call resetPhotoRendered on the surface and then
 * request a render. Selecting another overlay closes any open modal and clears the current
 * operation type.
 */
package com.velsavex.corephoto.helper.part.blender;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.helper.base.PartHelper;
import com.velsavex.corephoto.surface.base.BaseBlenderGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.blender.BlenderPhotoOverlay;

import java.util.ArrayList;

public class PartBlenderHelper extends PartHelper {

    /**
     * These command ids are carried by the menus that loadMenus builds and are matched in
     * onMenuClick. OP_TYPE_BG_COLOR and OP_TYPE_BLUR_DIS are also passed as the operation type
     * when the picker and slider open.
     */
    private final static int OP_TYPE_FLIP_H = 508;
    private final static int OP_TYPE_FLIP_V = 509;
    private final static int OP_TYPE_BG_COLOR = 510;
    private final static int OP_TYPE_BLUR_DIS = 511;

    public PartBlenderHelper(BaseEditorActivity activity, BaseEditorHelper baseEditorHelper, BaseEditorGLSV mSurfaceView) {
        super(activity, baseEditorHelper, mSurfaceView);
    }

    @Override
    public void setSelectedOverlay(Overlay overlay) {
        super.setSelectedOverlay(overlay);
        // An open picker or slider belongs to the previous overlay, so it is dismissed and the
        // operation type is reset to -1.
        dismissViewModal();
        setCurOpType(-1);
    }

    @Override
    public void onMenuClick(int position) {
        // The click is ignored when the position is past the end of the menu list or when no
        // overlay or surface is set.
        if (position < menus.size() && selectedOverlay != null && mSurfaceView != null) {
            final IMenu menu = (IMenu) menus.get(position);
            switch (menu.getCmd()) {
                case OP_TYPE_FLIP_H:{
                    if(selectedOverlay != null){
                        selectedOverlay.flipH();
                    }
                    mSurfaceView.requestRender();
                    break;
                }
                case OP_TYPE_FLIP_V:{
                    selectedOverlay.flipV();
                    mSurfaceView.requestRender();
                    break;
                }
                case OP_TYPE_BG_COLOR:{
                    // The overlay is read only when the dismiss animation ends, so the picker
                    // shows the color of whichever overlay is selected at that moment. That
                    // overlay must be a BlenderPhotoOverlay for the cast to succeed.
                    final AnimatorListenerAdapter aniAdapter2 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            int bgColor = ((BlenderPhotoOverlay) selectedOverlay).getBgColor();
                            showColorPickView(OP_TYPE_BG_COLOR, bgColor);
                        }
                    };
                    dismissViewModal(aniAdapter2);
                    break;
                }
                case OP_TYPE_BLUR_DIS:{
                    final AnimatorListenerAdapter aniAdapter2 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            float blurDis = ((BlenderPhotoOverlay) selectedOverlay).getBlurDis();
                            // The slider shows five times the stored blur distance, and
                            // onProgressChanged divides by 5 on the way back. For example, a
                            // stored 2.0 is shown as 10, and a slider value of 10 stores 2.0.
                            showOperationSb(OP_TYPE_BLUR_DIS, R.string.editor_common_opacity, blurDis*5);
                        }
                    };
                    dismissViewModal(aniAdapter2);
                    break;
                }
            }
        }
    }

    /**
     * This is called as the slider moves. selectedOverlay must be a BlenderPhotoOverlay and the
     * surface a BaseBlenderGLSV, otherwise the casts throw ClassCastException.
     */
    @Override
    public void onProgressChanged(float v) {
        ((BlenderPhotoOverlay) selectedOverlay).setBlurDis(v/5f);
        ((BaseBlenderGLSV) mSurfaceView).resetPhotoRendered();
        mSurfaceView.requestRender();
    }

    /**
     * Like onProgressChanged, this stores the value on the overlay and calls resetPhotoRendered
     * before requesting the render.
     */
    @Override
    public void onColorChanged(int color) {
        ((BlenderPhotoOverlay) selectedOverlay).setBgColor(color);
        ((BaseBlenderGLSV) mSurfaceView).resetPhotoRendered();
        mSurfaceView.requestRender();
    }
    
    @Override
    protected void loadMenus() {
        // The list is built on the first call only. Its order fixes the positions that onMenuClick
        // receives: 0 is horizontal flip, 1 vertical flip, 2 color and 3 blur.
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new Menu(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png", OP_TYPE_FLIP_H));
            menus.add(new Menu(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png", OP_TYPE_FLIP_V));
            menus.add(new Menu(activity.getString(R.string.editor_common_color), "thumbs/menus/menu_color.png", OP_TYPE_BG_COLOR));
            menus.add(new Menu(activity.getString(R.string.editor_common_opacity), "thumbs/menus/menu_blur.png", OP_TYPE_BLUR_DIS));
        }
    }
}
