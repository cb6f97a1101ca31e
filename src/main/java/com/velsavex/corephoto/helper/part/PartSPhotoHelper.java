/*
 * Manages the per-cell menu of a collage editor whose cells are PartSOverlay objects. showMenu
 * rebuilds the menu each time a different cell is tapped, and onMenuClick runs the chosen command.
 * The swap prompt and the color picker open only after the menu's closing animation finishes.
 * Swapping takes two steps: choosing swap sets isSwap, and the next cell tapped is exchanged with
 * the cell remembered in curIndex. The gallery, camera and editor commands start other activities
 * with request codes 1002, 1001 and 2001, so their results arrive in the host activity's
 * onActivityResult rather than in this helper.
 */
package com.velsavex.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.provider.MediaStore;

import com.velsavex.corephoto.PhotoCollageSBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartSOverlay;

import java.io.File;

public class PartSPhotoHelper extends PartHelper{

    /**
     * Activity class started for OP_TYPE_CAMERA; editorActivity is started for OP_TYPE_EDIT.
     */
    private Class cameraActivity;
    private Class editorActivity;
    /**
     * Index of the last cell selected outside a swap; it is the first operand of swapOverlays and
     * names the editor's output file.
     */
    private int curIndex;
    /**
     * True from the moment swap is chosen until the next cell tap performs the swap, or until
     * onLeave clears it.
     */
    private boolean isSwap;

    public PartSPhotoHelper(PhotoCollageSBaseActivity activity, EditorBaseGLSV surfaceView, Class cameraActivity, Class editorActivity) {
        super(activity, surfaceView);
        this.cameraActivity = cameraActivity;
        this.editorActivity = editorActivity;

        this.textSize = 20;
        this.paddingSize = 10;
    }

    private static final int OP_TYPE_SWAP = 201, OP_TYPE_ADD = 202, OP_TYPE_CHANGE = 203, OP_TYPE_EDIT = 204, OP_TYPE_CAMERA = 205, OP_TYPE_BG_COLOR = 206;

    @Override
    protected void onMenuClick(int position) {
        IMenu menu = (IMenu) menus.get(position);
        int cmd = menu.getCmd();
        switch (cmd) {
            case OP_TYPE_SWAP:
                // Set before the animation starts, so a cell tapped while the menu is still
                // closing already counts as the second selection.
                isSwap = true;
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showText(activity.getString(R.string.str_select_to_swap));
                    }
                });

                break;
            case OP_TYPE_ADD:
            case OP_TYPE_CHANGE:
                pickPhoto();
                break;
            case OP_TYPE_EDIT:
                editPhoto();
                break;
            case OP_TYPE_CAMERA:
                goCamera();
                break;
            case OP_TYPE_BG_COLOR:
                // The color is read only when the animation ends, so it belongs to whichever cell
                // is selected at that moment.
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        int bgColor = ((PartSOverlay)selectedOverlay).getBgColor();
                        showColorPickDialog(bgColor);
                    }
                });
                break;
        }
    }

    /**
     * Applies the picked color to the selected cell, then requests a render so the change is
     * drawn.
     */
    @Override
    protected void onColorChanged(int progress) {
        ((PartSOverlay)selectedOverlay).setBgColor(progress);
        surfaceView.requestRender();
    }

    @Override
    public void showMenu(Overlay overlay) {
        ((PhotoCollageSBaseActivity) activity).dismissViewModal();

        // Tapping the selected cell again keeps its menu. This check also runs while isSwap is
        // set, so a cell is never swapped with itself and the swap stays pending.
        if (this.selectedOverlay == overlay) return;

        // This local variable hides the field, so both indices are available for the swap below.
        int curIndex = ((PartSOverlay)overlay).getCurIndex();
        if (isSwap) {
            // second selection while swapping: exchange the previously selected part with this one
            surfaceView.swapOverlays(this.curIndex, curIndex);
            surfaceView.requestRender();
            dismissViewModal();
            isSwap = false;
            return;
        }

        // Stored only for a normal selection, so during a swap this.curIndex still names the first
        // cell.
        this.curIndex = curIndex;
        selectedOverlay = overlay;

        // A cell with an image gets four entries (color, change, swap, edit); an empty cell gets
        // three (color, gallery, camera).
        menus.clear();
        if (((PartSOverlay)selectedOverlay).imageAttached()) {
            menus.add(new Menu(activity.getString(R.string.editor_collage_bgcolor), "thumbs/menus/text_color.png", OP_TYPE_BG_COLOR));
            menus.add(new Menu(activity.getString(R.string.editor_collage_change), "thumbs/menus/part_gallery.png", OP_TYPE_CHANGE));
            menus.add(new Menu(activity.getString(R.string.editor_collage_swap), "thumbs/menus/menu_swap.png", OP_TYPE_SWAP));
            menus.add(new Menu(activity.getString(R.string.editor_collage_edit), "thumbs/menus/menu_edit.png", OP_TYPE_EDIT));
        } else {
            menus.add(new Menu(activity.getString(R.string.editor_collage_bgcolor), "thumbs/menus/text_color.png", OP_TYPE_BG_COLOR));
            menus.add(new Menu(activity.getString(R.string.editor_collage_gallery), "thumbs/menus/part_gallery.png", OP_TYPE_ADD));
            menus.add(new Menu(activity.getString(R.string.editor_collage_camera), "thumbs/menus/part_camera.png", OP_TYPE_CAMERA));
        }

        curOps = menus;
        showMenuList();
    }

    @Override
    public boolean onLeave() {
        // Clears any pending swap, so the next tap after returning opens a menu instead of
        // swapping.
        isSwap = false;
        return super.onLeave();
    }

    /**
     * ADD and CHANGE both use this path and request code 1002.
     */
    private void pickPhoto() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Photo"), 1002);
    }

    /**
     * Sends the cell's image as a one-element array and names an output file after the cell index
     * in the external cache, so cell 2 writes "2.jpg".
     */
    protected void editPhoto() {
        Intent cameraIntent = new Intent(activity, editorActivity);
        cameraIntent.putExtra("INTENT_FILES", new File[]{new File(selectedOverlay.getImagePath())});
        File cacheDir = activity.getExternalCacheDir();
        cameraIntent.putExtra("INTENT_FILE", new File(cacheDir, curIndex + ".jpg"));
        cameraIntent.putExtra("INTENT_DONE_TO_FINISH", true);
        activity.startActivityForResult(cameraIntent, 2001);
    }

    protected void goCamera() {
        Intent cameraIntent = new Intent(activity, cameraActivity);
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(cameraIntent, 1001);
    }
}
