/*
 * Drives the per-cell menu of a collage made of PartSOverlay cells, including a two-tap swap. A
 * tap on a cell either completes a pending swap or selects the cell and builds one of two menus:
 * an image menu (showingMode 1) when the cell has a photo, or an empty-cell menu (showingMode 2)
 * offering background color, camera and gallery. onMenuClick handles the swap, add/change and
 * color commands once the menu's dismiss animation ends, and passes other commands to the
 * superclass. isSwap and curIndex carry the swap state from the menu click to the next tap, and
 * onCancel clears it.
 */
package com.velsavex.corephoto.helper.part.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.RectF;

import com.velsavex.corephoto.CollageSEditorActivity;
import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.base.BaseCollageGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartSOverlay;

import java.io.File;

public class PartSPhotoHelper extends PartCollageHelper {

    /**
     * Command ids carried by Menu entries and compared in onMenuClick; the other ids used below
     * (204, 205, 207 to 210) fall through to the superclass.
     */
    private static final int OP_TYPE_SWAP = 201;
    private static final int OP_TYPE_ADD = 202;
    private static final int OP_TYPE_CHANGE = 203;
    private static final int OP_TYPE_BG_COLOR = 206;
    /**
     * Index of the last tapped cell; it is the first side of a swap and names the cache output
     * file in addEditParams.
     */
    private int curIndex;
    /**
     * Set when the swap entry's dismiss animation ends, so the next cell tap swaps instead of
     * selecting.
     */
    private boolean isSwap;

    public PartSPhotoHelper(CollageSEditorActivity activity, BaseEditorHelper baseEditorHelper, BaseEditorGLSV surfaceView) {
        super(activity, baseEditorHelper, surfaceView);
    }

    @Override
    public void showMenu(Overlay openGLOverlay) {
        if (openGLOverlay != null && openGLOverlay instanceof PartSOverlay) {
            PartSOverlay partSOverlay = (PartSOverlay) openGLOverlay;
            int newIndex = partSOverlay.getCurIndex();
            // Swap path: exchanges the previous cell with the newly tapped one and makes the new
            // index current, leaving selectedOverlay and menus unchanged.
            if (isSwap) {
                mSurfaceView.swapOverlays(curIndex, newIndex);
                mSurfaceView.requestRender();
                curIndex = newIndex;
                isSwap = false;
            } else {
                selectedOverlay = partSOverlay;
                //reset status
                curCmd = -1;
                setCurOpType(-1);
                curIndex = newIndex;
                // Skips rebuilding when the matching menu is already up: mode 1 for a cell with an
                // image, or mode 2 with entries for an empty cell.
                if ((partSOverlay.imageAttached() && showingMode == 1)
                        || (!partSOverlay.imageAttached() && showingMode == 2 && menus.size() > 0)) {
                    return;
                }
                menus.clear();
                // An image cell gets flip, rotate, swap, edit, tilt and change entries, plus
                // effectMenus on large-memory devices.
                if (((PartSOverlay) selectedOverlay).imageAttached()) {//image
                    menus.add(new Menu(activity.getString(R.string.editor_collage_mirror_h),
                            "thumbs/menus/flip_h.png", 207));
                    menus.add(new Menu(activity.getString(R.string.editor_collage_mirror_v),
                            "thumbs/menus/flip_v.png", 208));
                    menus.add(new Menu(activity.getString(R.string.editor_action_rright),
                            "thumbs/menus/menu_rotate_right.png", 209));
                    menus.add(new Menu(activity.getString(R.string.editor_collage_swap),
                            "thumbs/menus/menu_swap.png", OP_TYPE_SWAP));
                    menus.add(new Menu(activity.getString(R.string.editor_collage_edit),
                            "thumbs/menus/menu_edit.png", 204));
                    menus.add(new Menu(activity.getString(R.string.editor_tilt),
                            "thumbs/menus/menu_tilt.png", 210));
                    menus.add(new Menu(activity.getString(R.string.editor_collage_change),
                            "thumbs/menus/part_gallery.png", OP_TYPE_CHANGE));
                    if(CorePhotoApp.isLargeMem(activity)){
                        menus.addAll(effectMenus);
                    }
                    showingMode = 1;
                } else {
                    // An empty cell gets background color, camera and gallery entries.
                    menus.add(new Menu(activity.getString(R.string.editor_collage_bgcolor),
                            "thumbs/menus/menu_color.png", OP_TYPE_BG_COLOR));
                    menus.add(new Menu(activity.getString(R.string.editor_collage_camera),
                            "thumbs/menus/part_camera.png", 205));
                    menus.add(new Menu(activity.getString(R.string.editor_collage_gallery),
                            "thumbs/menus/part_gallery.png", OP_TYPE_ADD));
                    showingMode = 2;
                }
                showMenu();
            }
        } else {
            selectedOverlay = null;
        }
    }

    @Override
    public void onMenuClick(int pos) {
        // Positions past the end of menus are ignored.
        if (pos < menus.size()) {
            final IMenu m = (IMenu) menus.get(pos);
            switch (m.getCmd()) {
                // Waits for the dismiss animation, then sets isSwap and shows a prompt so that the
                // next tapped cell becomes the swap target.
                case OP_TYPE_SWAP:
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isSwap = true;
                            showText(activity.getString(R.string.str_select_to_swap));
                        }
                    };
                    dismissViewModal(aniAdapter);
                    break;
                // Adding a photo to an empty cell and replacing a cell's photo both open the
                // picker with request code 1002, so both results come back the same way.
                case OP_TYPE_ADD:
                case OP_TYPE_CHANGE:
                    aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            pickPhoto(1002);
                        }
                    };
                    dismissViewModal(aniAdapter);
                    break;
                case OP_TYPE_BG_COLOR:
                    aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Seeds the color picker with the selected cell's current background;
                            // picked colors arrive through onColorChanged.
                            int bgColor = ((PartSOverlay) selectedOverlay).getBgColor();
                            showColorPickView(OP_TYPE_BG_COLOR, bgColor);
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
    public void onColorChanged(int c) {
        ((PartSOverlay) selectedOverlay).setBgColor(c);
        mSurfaceView.requestRender();
    }

    @Override
    protected void addEditParams(Intent intent) {
        // Derives the width-to-height ratio of the viewport; for example, a 1080 by 1920 view with
        // a viewport 1.0 wide and 0.5 high gives 1080 / 960 = 1.125, and with no viewport the
        // ratio stays 1.
        RectF rectF = ((BaseCollageGLSV) mSurfaceView).getViewPort();
        L.d("PartHelper", "addEditParams() rectF:" + rectF);
        float ratio = 1;
        if (rectF != null) {
            float width = mSurfaceView.getWidth();
            float height = mSurfaceView.getHeight();
            ratio = width * rectF.width() / (height * rectF.height());
        }
        intent.putExtra("INTENT_PATHS", new String[]{selectedOverlay.getImagePath()});
        // The output file is named from curIndex; for example, cell 2 gives cacheDir/.2.jpg.
        intent.putExtra("INTENT_OUT_PATH", new File(activity.getCacheDir(), "." + curIndex + ".jpg").getAbsolutePath());
    }

    @Override
    public boolean onCancel() {
        // Cancelling drops a pending swap, so the next tap selects normally.
        isSwap = false;
        return super.onCancel();
    }
}
