/*
 * Builds the action menu for a selected PartFOverlay in a collage editor and prepares the intent
 * extras used when that overlay's photo is sent for editing. showMenu records the tapped overlay,
 * resets the current command and operation type, and fills menus with flip, edit and tilt entries,
 * plus effectMenus when CorePhotoApp.isLargeMem is true. addEditParams later reads the same
 * selectedOverlay to pass its image path and an output file named after the overlay id.
 * showingMode 1 marks that this menu is already built.
 */
package com.velsavex.corephoto.helper.part.collage;

import android.content.Intent;

import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.CollageFEditorGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartFOverlay;

import java.io.File;

public class PartFPhotoHelper extends PartCollageHelper {
    public PartFPhotoHelper(BaseEditorActivity activity, BaseEditorHelper baseEditorHelper, BaseEditorGLSV surfaceView) {
        super(activity, baseEditorHelper, surfaceView);
    }

    @Override
    public void onProgressChanged(float progress) {

    }

    @Override
    public void showMenu(Overlay overlay) {
        L.d("PartHelper", "PartFPhotoHelper showMenu() ");
        if (overlay != null && overlay instanceof PartFOverlay) {
            selectedOverlay =  overlay;
            curCmd = -1;
            setCurOpType(-1);
            // When the menu is already built (showingMode 1 with entries), the selection and reset
            // above still apply, but the menu is neither rebuilt nor shown again.
            if (showingMode == 1 && menus.size() > 0) {
                return;
            }
            menus.clear();

            // Commands 207, 208, 204 and 210 are dispatched by the inherited onMenuClick, since
            // this class does not override it.
            menus.add(new Menu(activity.getString(R.string.editor_collage_mirror_h),
                    "thumbs/menus/flip_h.png", 207));
            menus.add(new Menu(activity.getString(R.string.editor_collage_mirror_v),
                    "thumbs/menus/flip_v.png", 208));
            menus.add(new Menu(activity.getString(R.string.editor_collage_edit),
                    "thumbs/menus/menu_edit.png", 204));

            menus.add(new Menu(activity.getString(R.string.editor_tilt),
                    "thumbs/menus/menu_tilt.png", 210));
            if(CorePhotoApp.isLargeMem(activity)){
                menus.addAll(effectMenus);
            }
            showingMode = 1;
            showMenu();
        } else {
            // Any other overlay type, including null, clears the selection, so addEditParams then
            // writes no extras.
            selectedOverlay = null;
        }
    }

    @Override
    protected void addEditParams(Intent intent) {
        if (selectedOverlay != null) {
            // The overlay id is stored on the surface through setCurOverlayId and also names the
            // hidden output file; for example, id 3 gives cacheDir/.3.jpg.
            int id = ((PartFOverlay) selectedOverlay).getOverlayId();
            ((CollageFEditorGLSV) mSurfaceView).setCurOverlayId(id);
            intent.putExtra("INTENT_PATHS", new String[]{selectedOverlay.getImagePath()});
            intent.putExtra("INTENT_OUT_PATH", new File(activity.getCacheDir(), "." + id + ".jpg").getAbsolutePath());
        }
    }
}
