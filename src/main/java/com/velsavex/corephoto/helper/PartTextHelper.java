/*
 * Handles the actions of a selected text overlay: the base class shows the three menus from
 * loadMenus, and onMenuClick acts on selectedOverlay, which must be a TextOverlay. Colour opens a
 * picker whose choices come back through onColorChanged; font steps to the next file in the fonts
 * assets; remove takes the text off the surface.
 */
package com.velsavex.corephoto.helper;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.helper.part.PartHelper;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.text.TextOverlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Actions for the selected text: its colour, its font (the next one in assets/fonts) and removal.
 */
public class PartTextHelper extends PartHelper {
    private static final int OP_TYPE_COLOR = 601;
    private static final int OP_TYPE_FONT = 602;
    private static final int OP_TYPE_REMOVE = 603;

    public PartTextHelper(EditorBaseActivityHolder activity, EditorBaseGLSV surfaceView) {
        super(activity, surfaceView);
    }

    @Override
    protected List loadMenus() {
        List menus = new ArrayList<IMenu>();
        menus.add(new Menu(activity.getString(R.string.editor_common_color), "thumbs/menus/text_color.png", OP_TYPE_COLOR));
        menus.add(new Menu(activity.getString(R.string.editor_text_font), "thumbs/menus/menu_text.png", OP_TYPE_FONT));
        menus.add(new Menu(activity.getString(R.string.editor_action_remove), "thumbs/menus/text_remove.png", OP_TYPE_REMOVE));
        return menus;
    }

    @Override
    protected void onMenuClick(int position) {
        TextOverlay text = (TextOverlay) selectedOverlay;
        switch (((IMenu) menus.get(position)).getCmd()) {
            case OP_TYPE_COLOR:
                // The picker opens at opaque white rather than at the text's current colour, and
                // the menu panel stays open, unlike with the other two commands.
                showColorPickDialog(0xFFFFFFFF);
                break;
            case OP_TYPE_FONT:
                dismissViewModal();
                try {
                    List<String> fonts = Arrays.asList(activity.getAssets().list("fonts"));
                    if (!fonts.isEmpty()) {
                        // indexOf gives -1 for a font name not in the list, so such a text gets
                        // the first font; the last font wraps to the first, e.g. with three fonts
                        // index 2 goes to (2 + 1) % 3 = 0.
                        surfaceView.changeTextFont(text, fonts.get((fonts.indexOf(text.getFontName()) + 1) % fonts.size()));
                        surfaceView.requestRender();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case OP_TYPE_REMOVE:
                dismissViewModal();
                surfaceView.removeTextOverlay(text);
                surfaceView.clearSelectedOverlay();
                surfaceView.requestRender();
                break;
        }
    }

    @Override
    protected void onColorChanged(int color) {
        ((TextOverlay) selectedOverlay).setTextColor(color);
        surfaceView.requestRender();
    }
}
