/*
 * Template chooser that routes curve layouts to the shaped collage screen and every other layout
 * to the grid collage screen.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.surface.operation.collage.ILayout;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;

public class TemplateActivity extends com.velsavex.corephoto.TemplateActivity {
	@Override
	public Class getCollageActivity(ILayout layout) {
		// This app's collage screens carry the cell camera and editor.
		return layout instanceof ICurve ? PhotoCollageSBaseActivity.class : PhotoCollageBaseActivity.class;
	}

	@Override
	public void pickMultiplePhotos(Class cls) {
		// The class passed in is ignored; photos are always picked with this app's
		// MultiPhotoPickerActivity.
		super.pickMultiplePhotos(MultiPhotoPickerActivity.class);
	}
}
