/*
 * Gives the blender's single-photo part a menu of horizontal mirror, vertical mirror and edit, and
 * leaves all other behaviour to PartFPhotoHelper.
 */
package com.velsavex.corephoto.helper.part.blender;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.helper.part.collage.PartFPhotoHelper;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;

public class PartBlenderFHelper extends PartFPhotoHelper {

    public PartBlenderFHelper(BaseEditorActivity activity, BaseEditorHelper baseEditorHelper, BaseEditorGLSV mSurfaceView) {
        super(activity, baseEditorHelper, mSurfaceView);
    }

    @Override
    protected void loadMenus() {
        // The list is built only once, and later calls keep it. Commands 207, 208 and 204 have the
        // same values that PartCollageHelper names OP_TYPE_FLIP_H, OP_TYPE_FLIP_V and
        // OP_TYPE_EDIT, so any switch on those constants reacts to these entries.
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new Menu(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png", 207));
            menus.add(new Menu(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png", 208));
            menus.add(new Menu(activity.getString(R.string.editor_collage_edit), "thumbs/menus/menu_edit.png", 204));
        }
    }
}
