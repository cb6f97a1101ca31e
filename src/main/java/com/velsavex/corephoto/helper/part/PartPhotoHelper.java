/*
 * Manages the per-cell menu of a collage editor whose cells are PartDOverlay objects. Tapping a
 * cell calls showMenu, which builds a menu based on whether the cell already holds an image;
 * onMenuClick then runs the chosen command. Swapping takes two steps: choosing swap sets isSwap,
 * and the next cell tapped is exchanged with the cell remembered in curIndex. The gallery, camera
 * and editor commands start other activities with request codes 1002, 1001 and 2001, so their
 * results arrive in the host activity's onActivityResult. The background color command opens the
 * inherited color picker, and onColorChanged writes the result back to the selected cell.
 */
package com.velsavex.corephoto.helper.part;

import android.content.Intent;
import android.provider.MediaStore;

import com.velsavex.corephoto.PhotoCollageBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartDOverlay;

import java.io.File;

public class PartPhotoHelper extends PartHelper{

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

    public PartPhotoHelper(PhotoCollageBaseActivity activity, EditorBaseGLSV surfaceView, Class cameraActivity, Class editorActivity) {
        super(activity, surfaceView);
        this.cameraActivity = cameraActivity;
        this.editorActivity = editorActivity;

        this.textSize = 20;
        this.paddingSize = 10;
    }

    /**
     * Command codes carried by each Menu and matched in onMenuClick, so the six values must stay
     * distinct.
     */
    private static final int OP_TYPE_SWAP = 201, OP_TYPE_ADD = 202, OP_TYPE_CHANGE = 203, OP_TYPE_EDIT = 204, OP_TYPE_CAMERA = 205, OP_TYPE_BG_COLOR = 206;

    @Override
    protected void onMenuClick(int position) {
        IMenu menu = (IMenu) menus.get(position);
        int cmd = menu.getCmd();
        switch (cmd) {
            case OP_TYPE_SWAP:
                isSwap = true;
                showText(activity.getString(R.string.str_select_to_swap));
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
                // The cast holds because showMenu stores selectedOverlay only after casting it to
                // PartDOverlay.
                int bgColor = ((PartDOverlay)selectedOverlay).getBgColor();
                super.showColorPickDialog(bgColor);
                break;
        }
    }

    /**
     * Applies the picked color to the selected cell, then requests a render so the change is
     * drawn.
     */
    @Override
    protected void onColorChanged(int progress) {
        ((PartDOverlay)selectedOverlay).setBgColor(progress);
        surfaceView.requestRender();
    }

    @Override
    public void showMenu(Overlay overlay) {
        ((PhotoCollageBaseActivity) activity).dismissViewModal();

        // Tapping the selected cell again keeps its menu open. This check also runs while isSwap
        // is set, so a cell is never swapped with itself and the swap stays pending.
        if (this.selectedOverlay == overlay) return;

        // This local variable hides the field, so both indices are available for the swap below.
        int curIndex = ((PartDOverlay)overlay).getCurIndex();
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

        // Rebuilt on every selection: a cell with an image gets four entries (color, change, swap,
        // edit), and an empty cell gets three (color, gallery, camera).
        menus.clear();
        if (((PartDOverlay)selectedOverlay).imageAttached()) {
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
     * Sends the cell's current image as a one-element array and names an output file after the
     * cell index in the external cache, so cell 3 writes "3.jpg".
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
