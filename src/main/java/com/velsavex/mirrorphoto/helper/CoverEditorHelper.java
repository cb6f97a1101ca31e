/*
 * Customizes the mirror editor helper. The surface view turns off overlay rotation, and the aspect
 * ratio comes from the launching intent. Three toolbar actions are hidden, and a fixed menu list
 * is built on the first call.
 */
package com.velsavex.mirrorphoto.helper;

import android.view.View;

import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.MirrorEditorHelper;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.mirrorphoto.R;

import java.util.ArrayList;

public class CoverEditorHelper extends MirrorEditorHelper {

	public CoverEditorHelper(BaseEditorActivity activity) {
		super(activity);
	}

	@Override
	protected void createSurfaceView() {
		// The cast needs the view created by super, and it must be a BaseEditorGLSV.
		super.createSurfaceView();
		((BaseEditorGLSV) mSurfaceView).setEnableOverlayRotate(false);
	}

	@Override
	protected void initHelper() {
		super.initHelper();

		// Falls back to 16:9 (about 1.778) when the intent carries no INTENT_EDITOR_RATIO extra.
		whRatio = activity.getIntent().getFloatExtra("INTENT_EDITOR_RATIO",
				16f / 9f);

		// Picks the first frame and the ninth mirror as starting choices; mirrors must hold at
		// least nine entries, or get throws.
		curFrame = frames.get(0);
		curMirror = mirrors.get(8);
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();

		toolbarView.findViewById(R.id.action_settings).setVisibility(View.GONE);
		toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
		toolbarView.findViewById(R.id.action_change).setVisibility(View.GONE);
	}

	@Override
	protected void loadMenus() {
		// Builds the list only once; later calls keep the existing menus untouched.
		if (menus != null) {
			return;
		}
		menus = new ArrayList<>();
		// Each Menu pairs a localized label and a thumbnail asset path with an integer code; seven
		// entries are added in this order.
		menus.add(new Menu(activity.getString(R.string.editor_mirror_name), "thumbs/menus/mirror.png",
				101));

		menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png",
				1));

		menus.add(new Menu(activity.getString(R.string.editor_common_sticker),"thumbs/menus/menu_sticker.png",
				10));

		menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png",
				5));

		menus.add(new Menu(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png",
				13));


		menus.add(new Menu(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png",
				11));

		menus.add(new Menu(activity.getString(R.string.editor_common_crop), "thumbs/menus/menu_crop.png",
				12));
	}
}
