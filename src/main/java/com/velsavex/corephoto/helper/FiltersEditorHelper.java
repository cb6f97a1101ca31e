/*
 * Sets up an editor with filters and overlays. Its aspect ratio is measured from the first input
 * image unless the intent supplies one. Reset hands off to the part editor and restores the first
 * effect. Surface creation sets a white background and then sends the current effect to the
 * surface view.
 */
package com.velsavex.corephoto.helper;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.helper.part.PartEditorHelper;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.FiltersEditorGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;

public class FiltersEditorHelper extends BaseEditorHelper {

    public FiltersEditorHelper(BaseEditorActivity editorActivity) {
        super(editorActivity);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        curEffect = effects.get(0);

        // default ratio from the image bounds
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the image dimensions are read and no pixels are decoded, so measuring a large file
        // stays cheap.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputPaths.get(0), o);
        // Multiplying by 1f forces float division, e.g. 4000×3000 gives 1.333 rather than 1.
        whRatio = 1f * o.outWidth / o.outHeight;

        final Intent intent = activity.getIntent();
        // An INTENT_EDITOR_RATIO extra overrides the measured ratio.
        whRatio = intent.getFloatExtra("INTENT_EDITOR_RATIO", whRatio);
        L.d("BaseEditorHelper", "FiltersEditorHelper() wHRatio:" + whRatio);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        // hide/show buttons
        toolbarView.findViewById(R.id.action_change).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_settings).setVisibility(View.GONE);
        // Random is hidden here even though it stays unused in the menu list.
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_reset).setVisibility(View.VISIBLE);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new FiltersEditorGLSV(activity, this);
    }

    @Override
    protected void resetEdit() {
        ((PartEditorHelper) partEditorHelper).resetEdit();

        // Reset always returns to the first effect, the same one initHelper starts with.
        curEffect = effects.get(0);

        updateOperations();
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        ((BaseEditorGLSV)mSurfaceView).updateBackground(null, 0xffffff);
        // Runs after the background is set, so the first frame is drawn with the current effect on
        // white.
        updateOperations();
    }

    @Override
    protected void loadMenus() {
        if (menus == null) {
            menus = new ArrayList<>();
            // Sticker, text and tilt get their own entries here, while the blur editor puts random
            // in its menu instead of tilt.
            menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menus.add(new Menu(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menus.add(new Menu(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menus.add(new Menu(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png", 14));
        }
    }
}
