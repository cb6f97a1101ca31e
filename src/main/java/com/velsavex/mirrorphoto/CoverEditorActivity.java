/*
 * Mirror editor activity that installs a CoverEditorHelper as both its helper and base helper.
 */
package com.velsavex.mirrorphoto;

import com.velsavex.mirrorphoto.helper.CoverEditorHelper;

public class CoverEditorActivity extends com.velsavex.corephoto.MirrorEditorActivity {
	@Override
	protected void initHelper() {
		helper = new CoverEditorHelper(this);
		baseHelper = helper;
	}
}
