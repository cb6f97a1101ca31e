/*
 * Sets up an editor with one active effect on a fixed white background. The aspect ratio comes
 * from the launching intent. Reset hands off to the part editor and restores the first effect, and
 * randomizing changes only the effect. Every path that changes state ends in updateOperations,
 * which sends the current effect to the surface view.
 */
package com.velsavex.corephoto.helper;

import android.content.Intent;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.helper.part.PartEditorHelper;
import com.velsavex.corephoto.surface.CoverEditorGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;

public class CoverEditorHelper extends BaseEditorHelper {

	public CoverEditorHelper(BaseEditorActivity editorActivity) {
		super(editorActivity);
	}

	@Override
	protected void initHelper() {
		super.initHelper();

		curEffect = effects.get(0);

		final Intent intent = activity.getIntent();
		// When the extra is missing, the ratio defaults to 1280/720, about 1.778.
		whRatio = intent.getFloatExtra("INTENT_EDITOR_RATIO", 1280f/720);
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();

		// The effect is set to index 0 again after the base toolbar setup, as well as in
		// initHelper.
		curEffect = effects.get(0);

		toolbarView.findViewById(R.id.action_settings).setVisibility(View.GONE);
		toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE); // leave out random
		toolbarView.findViewById(R.id.action_reset).setVisibility(View.VISIBLE);
	}

	@Override
	protected void createSurfaceView() {
		mSurfaceView = new CoverEditorGLSV(activity, this);
		((BaseEditorGLSV)mSurfaceView).setEnableOverlayRotate(false);
	}

	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();

		((BaseEditorGLSV)mSurfaceView).updateBackground(null, 0xffffff);
		updateOperations();
	}

	@Override
	public void randomOperations() {
		randomEffect();

		updateOperations();
	}

	@Override
	protected void updateOperations() {
		mSurfaceView.setOperation(curEffect);
	}

	@Override
	protected void resetEdit() {
		((PartEditorHelper) partEditorHelper).resetEdit();

		curEffect = effects.get(0);

		updateOperations();
	}

	@Override
	protected void loadMenus() {
		if(menus == null) {
			menus = new ArrayList<>();
			menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
			// The base class's entries go between the effect entry and the more-edit and random
			// entries.
			super.loadMenus();
			menus.add(new Menu(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
			menus.add(new Menu(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
		}
	}
}
