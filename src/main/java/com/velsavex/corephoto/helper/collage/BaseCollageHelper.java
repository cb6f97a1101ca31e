/*
 * Adapts the base editor helper to collages. The toolbar shows the add action and hides the random
 * action, and photo paths are handed to the collage surface view. Once the surface has been
 * created, the background part helper, when present, sets up its current background and applies
 * it.
 */
package com.velsavex.corephoto.helper.collage;

import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.helper.part.PartBgHelper;
import com.velsavex.corephoto.helper.part.collage.PartCollageBgHelper;
import com.velsavex.corephoto.helper.part.collage.PartCollageHelper;
import com.velsavex.corephoto.surface.base.BaseCollageGLSV;

public class BaseCollageHelper extends BaseEditorHelper {

    protected static final String OP_VALUE_LAYOUT = "10";
    protected static final String OP_VALUE_BG = "11";

    protected PartCollageHelper partPhotoHelper;

    public BaseCollageHelper(BaseEditorActivity activity) {
        super(activity);
    }

    protected void initToolbar() {
        super.initToolbar();
        toolbarView.findViewById(R.id.action_add).setVisibility(View.VISIBLE);
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
    }


    /**
     * Casts mSurfaceView to BaseCollageGLSV, so this works only while a collage surface is
     * installed.
     */
    public void fillEmptyOverlays(String[] selectedPhotos) {
        ((BaseCollageGLSV) mSurfaceView).fillEmptyOverlays(selectedPhotos);
    }

    /**
     * A cell's photo edited elsewhere (cell editor, tilt); the free collage changes its selected
     * photo as for a new one.
     */
    public void changeImage(String path) {
        changeOrAddImage(path);
    }

    public void updateCurPhotoBackground(String photo) {
        // partBgHelper may be null when there is no background part; the cast assumes it is a
        // PartCollageBgHelper.
        if (partBgHelper != null) {
            ((PartCollageBgHelper)partBgHelper).updateCurBg(photo);
        }
    }

    @Override
    public void onSurfaceCreatedEnds() {
        super.onSurfaceCreatedEnds();
        // Runs after the base setup has finished. The current background is initialized before
        // updateBackground applies it.
        if (partBgHelper != null) {
            ((PartCollageBgHelper)partBgHelper).initCurBg();
            ((PartBgHelper)partBgHelper).updateBackground();
        }
    }


}
