/*
 * Supplies the core collage editor helper with this package's menu set: three entries named
 * Effect, Frame and Reso, each with an icon path under thumbs/menus.
 */
package com.velsavex.photolib.helper.collage;

import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class CollageEditorBaseHelper extends com.velsavex.corephoto.helper.collage.CollageEditorBaseHelper {
    public CollageEditorBaseHelper(EditorBaseActivityHolder activityHolder) {
        super(activityHolder);
    }

    @Override
    protected List loadMenus(){
        List menus = new ArrayList();
        menus.add(new Menu("Effect", "thumbs/menus/menu_effect.png", 1));
        menus.add(new Menu("Frame", "thumbs/menus/menu_frame.png", 2));
        menus.add(new Menu("Reso", "thumbs/menus/menu_reso.png", 3));
        return menus;
    }
}
