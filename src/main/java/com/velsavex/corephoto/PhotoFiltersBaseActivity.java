/*
 * Photo editor screen that differs from its parent only by installing a PhotoFiltersBaseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.helper.collage.PhotoFiltersBaseHelper;

public class PhotoFiltersBaseActivity extends PhotoEditorBaseActivity {

	@Override
	protected void createHelper() {
		helper = new PhotoFiltersBaseHelper(this);
	}

}
