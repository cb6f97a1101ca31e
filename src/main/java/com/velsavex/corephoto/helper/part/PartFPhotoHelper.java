/*
 * Menu for a single selected photo overlay on the editor surface: remove, raise, lower, rotate by
 * a fixed step, or resize through a seek bar. Each action works on selectedOverlay, which showMenu
 * in the base class sets before the menu appears. The resize seek bar maps progress to a uniform
 * scale, and its starting position uses the inverse mapping.
 */
package com.velsavex.corephoto.helper.part;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PartFPhotoHelper extends PartHelper {
    /**
     * Command codes carried by the Menu entries and matched in onMenuClick. OP_TYPE_SIZE is the
     * only one that opens a seek bar.
     */
    private static final int OP_TYPE_REMOVE = 501;
    private static final int OP_TYPE_UP = 502;
    private static final int OP_TYPE_DOWN = 503;
    private static final int OP_TYPE_SIZE = 504;
    private static final int OP_TYPE_RIGHT_ROTATE = 505;
    private static final int OP_TYPE_LEFT_ROTATE = 506;

    public PartFPhotoHelper(EditorBaseActivityHolder activity, EditorBaseGLSV surfaceView) {
        super(activity, surfaceView);
    }

    @Override
    protected List loadMenus() {
        List menus = new ArrayList<IMenu>();
        menus.add(new Menu(activity.getString(R.string.editor_action_remove), "thumbs/menus/text_remove.png", OP_TYPE_REMOVE));
        menus.add(new Menu(activity.getString(R.string.editor_action_up), "thumbs/menus/layer_up.png", OP_TYPE_UP));
        menus.add(new Menu(activity.getString(R.string.editor_action_down), "thumbs/menus/layer_down.png", OP_TYPE_DOWN));
        menus.add(new Menu(activity.getString(R.string.editor_action_left), "thumbs/menus/menu_rotate_left.png", OP_TYPE_LEFT_ROTATE));
        menus.add(new Menu(activity.getString(R.string.editor_action_right), "thumbs/menus/menu_rotate_right.png", OP_TYPE_RIGHT_ROTATE));
        menus.add(new Menu(activity.getString(R.string.editor_action_size), "thumbs/menus/menu_reso.png", OP_TYPE_SIZE));
        return menus;
    }

    @Override
    protected void onMenuClick(int cmd) {
        IMenu menu = (IMenu) menus.get(cmd);
        dismissViewModal();
        switch (menu.getCmd()) {
            case OP_TYPE_REMOVE:
                // Every branch dereferences or passes selectedOverlay, so it must have been set,
                // for example through showMenu.
                surfaceView.removeOverlay(selectedOverlay);
                break;
            case OP_TYPE_UP:
                surfaceView.liftUpOverlay(selectedOverlay);
                break;
            case OP_TYPE_DOWN:
                surfaceView.putDownOverlay(selectedOverlay);
                break;
            case OP_TYPE_SIZE:
                // The starting progress is the inverse of onProgressChanged, e.g. a scale of 2.0
                // opens at (2.0 - 0.5) / 3 = 0.5.
                showOperationSb(OP_TYPE_SIZE, R.array.overlaySize, (selectedOverlay.getScaleX() - 0.5f) / 3 );
                break;
            case OP_TYPE_RIGHT_ROTATE:
                // Each tap turns the overlay by 0.08 in getAngle's units, and the left branch
                // subtracts the same step.
                float rAngle = (float) (selectedOverlay.getAngle() + 0.08);
                selectedOverlay.setAngle(rAngle);
                surfaceView.requestRender();
                break;
            case OP_TYPE_LEFT_ROTATE:
                float lAngle = (float)(selectedOverlay.getAngle() - 0.08);
                selectedOverlay.setAngle(lAngle);
                surfaceView.requestRender();
                break;
        }
    }

    @Override
    protected void onProgressChanged(float progress) {
        // Progress 0.5 gives 0.5 + 1.5 = 2.0. Both axes get the same ratio, so the overlay scales
        // evenly.
        float sizeRatio = 0.5f + progress * 3;
        selectedOverlay.setScaleX(sizeRatio);
        selectedOverlay.setScaleY(sizeRatio);
        surfaceView.requestRender();
    }
}
