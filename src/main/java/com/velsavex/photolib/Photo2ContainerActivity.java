/*
 * Points the core two-photo container's navigation at this package's activities. Picking goes to
 * MultiPhotoPickerActivity, blending goes to PhotoBlenderBaseActivity, and processing goes to
 * FiltersEditorBaseActivity, with the input and output files passed as extras.
 */
package com.velsavex.photolib;

import android.content.Intent;

import java.io.File;

public class Photo2ContainerActivity extends com.velsavex.corephoto.Photo2ContainerActivity {
	@Override
	protected void goPick2Photos(Class cls) {
		// The cls argument is not used; the superclass always receives this package's picker
		// class.
		super.goPick2Photos(MultiPhotoPickerActivity.class);
	}

	@Override
	protected void goBlenderEditor(Class cls) {
		super.goBlenderEditor(PhotoBlenderBaseActivity.class);
	}

	@Override
	protected void goProcPhoto(int requestCode,File in,File out) {
		Intent intent = new Intent(this, FiltersEditorBaseActivity.class);
		// The output is sent both as a File and as an absolute path. The single input is sent as a
		// one-element File array and as a one-element path array.
		intent.putExtra("INTENT_FILE", out);
		intent.putExtra("INTENT_DONE_TO_FINISH", true);
		intent.putExtra("INTENT_FILES", new File[]{in});
		intent.putExtra("INTENT_PATHS", new String[]{in.getAbsolutePath()});
		intent.putExtra("INTENT_OUT_PATH", out.getAbsolutePath());
		// The editor's result returns to onActivityResult under the caller's requestCode.
		startActivityForResult(intent, requestCode);
	}
}
