/*
 * Runs the sticker part of the editor. With no overlay selected, showMenu builds one Sticker per
 * image found in each folder under the sticker thumb path and shows them as a grid, where a click
 * adds that sticker to the surface. With a sticker selected, the base class shows the size and
 * remove menus: size opens a slider that onProgressChanged turns into a uniform scale, and remove
 * takes the overlay off the surface.
 */
package com.velsavex.corephoto.helper;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.helper.part.PartHelper;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.operation.sticker.ISticker;
import com.velsavex.corephoto.surface.operation.sticker.Sticker;
import com.velsavex.corephoto.surface.overlay.base.Overlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Without a selection it offers the stickers of assets/thumbs/stickers/&lt;set&gt;/&lt;n&gt;.png to
 * add; for the selected sticker, its size and removal.
 */
public class PartStickerHelper extends PartHelper {
    private static final int OP_TYPE_STICKERS = 701;
    private static final int OP_TYPE_SIZE = 702;
    private static final int OP_TYPE_REMOVE = 703;

    public PartStickerHelper(EditorBaseActivityHolder activity, EditorBaseGLSV surfaceView) {
        super(activity, surfaceView);
    }

    @Override
    protected List loadMenus() {
        List menus = new ArrayList<IMenu>();
        menus.add(new Menu(activity.getString(R.string.editor_action_size), "thumbs/menus/menu_reso.png", OP_TYPE_SIZE));
        menus.add(new Menu(activity.getString(R.string.editor_action_remove), "thumbs/menus/text_remove.png", OP_TYPE_REMOVE));
        return menus;
    }

    @Override
    public void showMenu(Overlay overlay) {
        if (overlay != null) {
            super.showMenu(overlay);
            return;
        }
        selectedOverlay = null;
        List<IOperation> stickers = new ArrayList<>();
        try {
            // The last character of THUMB_PATH is dropped to list the set folders. Each folder's
            // file count then becomes Sticker numbers 1 to count, so only files numbered from 1
            // are reached; for example, a set "a" with three files gives Sticker("a/", 1), ("a/",
            // 2) and ("a/", 3).
            for (String set : activity.getAssets().list(ISticker.THUMB_PATH.substring(0, ISticker.THUMB_PATH.length() - 1))) {
                int count = activity.getAssets().list(ISticker.THUMB_PATH + set).length;
                for (int i = 1; i <= count; i++) {
                    stickers.add(new Sticker(set + "/", i));
                }
            }
        } catch (IOException e) {
            // A failed listing still opens the grid, with the stickers gathered before the
            // failure.
            e.printStackTrace();
        }
        curOps = stickers;
        curOpIndex = -1;
        showOperationGrid(OP_TYPE_STICKERS);
    }

    @Override
    protected void onOperationClick(int index) {
        if (curOpType == OP_TYPE_STICKERS) {
            surfaceView.addStickerOverlay(((IOperation) curOps.get(index)).getThumbPath());
        }
    }

    @Override
    protected void onMenuClick(int position) {
        // The panel is closed before either command; both act on selectedOverlay and so need a
        // selected sticker.
        dismissViewModal();
        switch (((IMenu) menus.get(position)).getCmd()) {
            case OP_TYPE_SIZE:
                // The slider shows (scale - 0.5) / 3, as onProgressChanged maps it back.
                showOperationSb(OP_TYPE_SIZE, R.array.overlaySize, (selectedOverlay.getScaleX() - 0.5f) / 3);
                break;
            case OP_TYPE_REMOVE:
                surfaceView.removeStickerOverlay(selectedOverlay);
                surfaceView.clearSelectedOverlay();
                surfaceView.requestRender();
                break;
        }
    }

    @Override
    protected void onProgressChanged(float progress) {
        // Progress 0 gives scale 0.5, 0.5 gives 2.0 and 1 gives 3.5; both axes get the same ratio,
        // so the sticker keeps its proportions.
        float sizeRatio = 0.5f + progress * 3;
        selectedOverlay.setScaleX(sizeRatio);
        selectedOverlay.setScaleY(sizeRatio);
        surfaceView.requestRender();
    }
}
