/*
 * Handles collage cells whose overlays are PartDOverlay instances. Tapping a cell either completes
 * a pending swap with the cell chosen before, or selects the cell and shows a menu that depends on
 * whether it holds an image. A cell with an image gets mirror, rotate, swap, edit, tilt, change
 * and optional effect menus; an empty cell gets background color, camera and gallery. Swap takes
 * two steps: the swap menu sets isSwap and shows a hint, and the next showMenu call swaps the
 * stored curIndex with the tapped cell's index. curIndex also names the output file passed to the
 * editor.
 */
package com.velsavex.corephoto.helper.part.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.RectF;

import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.base.BaseCollageGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartDOverlay;

import java.io.File;

public class PartDPhotoHelper extends PartCollageHelper{

    /**
     * Command ids for this class's own menus. The other commands come from PartCollageHelper.
     */
    private final static int OP_TYPE_SWAP = 201;
    private final static int OP_TYPE_ADD = 202;
    private final static int OP_TYPE_CHANGE = 203;
    private final static int OP_TYPE_BG_COLOR = 206;

    /**
     * isSwap is true from choosing swap until the target cell is tapped. curIndex is the index of
     * the cell last selected or swapped to.
     */
    private boolean isSwap;
    private int curIndex;

    public PartDPhotoHelper(BaseEditorActivity activity, BaseEditorHelper baseEditorHelper, BaseEditorGLSV surfaceView) {
        super(activity, baseEditorHelper, surfaceView);
    }

    @Override
    public void showMenu(Overlay openGLOverlay) {
        // Any other overlay type, or null, clears the selection and leaves the menus as they are.
        if(openGLOverlay!=null && openGLOverlay instanceof PartDOverlay) {
            PartDOverlay partDOverlay = (PartDOverlay) openGLOverlay;
            int newIndex = partDOverlay.getCurIndex();

            if(isSwap){
                // For example, with cell 1 chosen and cell 3 tapped, overlays 1 and 3 are swapped
                // and curIndex becomes 3. The selection and menus do not change.
                mSurfaceView.swapOverlays(curIndex, newIndex);
                mSurfaceView.requestRender();
                curIndex = newIndex;
                isSwap = false;
            }else {
                L.d("PartHelper", "showMenu() selectedOverlay:" + selectedOverlay + " partDOverlay:" + partDOverlay);
                selectedOverlay = partDOverlay;
                // Any current command and operation type left from the previous cell are cleared.
                curCmd = -1;
                setCurOpType(-1);
                curIndex = newIndex;
                L.d("PartHelper", "showMenu() menus.size:" + menus.size());

                // The menu is rebuilt only when its kind changes. The current list is kept for an
                // image cell while mode 1 is shown, or for an empty cell while mode 2 is shown and
                // the list is not empty.
                if ((partDOverlay.imageAttached() && showingMode == 1) || (!partDOverlay.imageAttached() && showingMode == 2 && menus.size() > 0)
                        ) {
                    // do nothing, no need to reload menus.
                } else {
                    menus.clear();

                    if (((PartDOverlay) selectedOverlay).imageAttached()) {
                        menus.add(new Menu(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png", OP_TYPE_FLIP_H));
                        menus.add(new Menu(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png", OP_TYPE_FLIP_V));
                        menus.add(new Menu(activity.getString(R.string.editor_action_rright), "thumbs/menus/menu_rotate_right.png", OP_TYPE_ROTATE));
                        menus.add(new Menu( activity.getString(R.string.editor_collage_swap), "thumbs/menus/menu_swap.png", OP_TYPE_SWAP));
                        menus.add(new Menu(activity.getString( R.string.editor_collage_edit), "thumbs/menus/menu_edit.png", OP_TYPE_EDIT));
                        menus.add(new Menu(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png", OP_TYPE_TILT));
                        menus.add(new Menu(activity.getString( R.string.editor_collage_change), "thumbs/menus/part_gallery.png", OP_TYPE_CHANGE));
                        // Effect menus are appended only when CorePhotoApp.isLargeMem reports a
                        // large-memory device.
                        if(CorePhotoApp.isLargeMem(activity)) {
                            menus.addAll(effectMenus);
                        }
                        showingMode = 1;
                    } else {
                        menus.add(new Menu(activity.getString(R.string.editor_collage_bgcolor), "thumbs/menus/menu_color.png", OP_TYPE_BG_COLOR));
                        menus.add(new Menu(activity.getString( R.string.editor_collage_camera), "thumbs/menus/part_camera.png", OP_TYPE_CAMERA));
                        menus.add(new Menu(activity.getString( R.string.editor_collage_gallery), "thumbs/menus/part_gallery.png", OP_TYPE_ADD));
                        showingMode = 2;
                    }
                    // showMenu() is called only after a rebuild. When the list is kept, it is not
                    // called again.
                    showMenu();
                }
            }
        }else{
            selectedOverlay = null;
        }
    }

    @Override
    public void onMenuClick(int position) {
        L.d("PartHelper", "onMenuClick() position:"+position + " menu.size:"+menus.size());
        // Positions past the end of the list are ignored.
        if (position < menus.size()) {
            final IMenu menu = (IMenu) menus.get(position);
            switch (menu.getCmd()) {
                case OP_TYPE_SWAP: {
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The flag is set only after the modal has closed, so the next cell
                            // tapped becomes the swap target.
                            isSwap = true;
                            showText(activity.getString(R.string.str_select_to_swap));
                        }
                    };
                    dismissViewModal(aniAdapter);
                    break;
                }
                // Adding a photo to an empty cell and changing a filled one both use request code
                // 1002.
                case OP_TYPE_ADD:
                case OP_TYPE_CHANGE: {
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            pickPhoto(1002);
                        }
                    };
                    dismissViewModal(aniAdapter);
                    break;
                }
                case OP_TYPE_BG_COLOR: {
                    // The color is read at click time, before the animation. The selection must be
                    // a PartDOverlay for the cast to succeed.
                    int bgColor = ((PartDOverlay) selectedOverlay).getBgColor();
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showColorPickView(menu.getCmd(), bgColor);
                        }
                    };
                    dismissViewModal(aniAdapter);
                    break;
                }
                default:
                    super.onMenuClick(position);
                    break;
            }
        }
    }

    /**
     * The color is stored on the selected cell, which must be a PartDOverlay, and then a render is
     * requested.
     */
    @Override
    public void onColorChanged(int color) {
        ((PartDOverlay) selectedOverlay).setBgColor(color);
        mSurfaceView.requestRender();
    }

    @Override
    protected void addEditParams(Intent intent){
        RectF rectF = ((BaseCollageGLSV) mSurfaceView).getViewPort();
        if(rectF!=null) {
            float width = mSurfaceView.getWidth();
            float height = mSurfaceView.getHeight();
            float max = rectF.right * width / (rectF.bottom * height);
        }
        // The editor receives the selected cell's image as a one-element path array and writes to
        // a dot-prefixed cache file named after curIndex, for example .2.jpg for cell 2.
        intent.putExtra("INTENT_PATHS",  new String[]{selectedOverlay.getImagePath()});
        intent.putExtra("INTENT_OUT_PATH", new File(activity.getCacheDir(), "."+curIndex+".jpg").getAbsolutePath());
    }

    @Override
    public boolean onCancel(){
        // A pending swap is dropped first. The inherited cancel then resets showingMode to 0, so
        // the next selection rebuilds the menu.
        isSwap = false;
        return super.onCancel();
    }
}
