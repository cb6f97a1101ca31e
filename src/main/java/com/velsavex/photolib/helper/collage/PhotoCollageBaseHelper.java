/*
 * Connects the core collage helper to this package. The gallery action opens GalleryActivity with
 * outputFile, and the part-photo helper is built against this package's activity, camera and
 * collage editor classes.
 */
package com.velsavex.photolib.helper.collage;

import android.content.Intent;

import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.helper.part.PartPhotoHelper;
import com.velsavex.photolib.CameraBaseActivity;
import com.velsavex.photolib.CollageEditorBaseActivity;
import com.velsavex.photolib.GalleryActivity;
import com.velsavex.photolib.PhotoCollageBaseActivity;

public class PhotoCollageBaseHelper extends com.velsavex.corephoto.helper.collage.PhotoCollageBaseHelper {
	public PhotoCollageBaseHelper(EditorBaseActivityHolder activityHolder) {
		super(activityHolder);
	}

	@Override
	protected void goGallery() {
		Intent intent = new Intent(activity, GalleryActivity.class);
		intent.putExtra("INTENT_FILE", outputFile);
		activity.startActivity(intent);
	}

	@Override
	protected void createPartPhotoHelper(){
		// The cast needs activity to be this package's PhotoCollageBaseActivity, or a
		// ClassCastException is thrown. surfaceView is passed in as it stands, with the camera and
		// collage editor classes the part helper is given.
		partPhotoHelper = new PartPhotoHelper((PhotoCollageBaseActivity) activity, surfaceView,
				CameraBaseActivity.class,CollageEditorBaseActivity.class);
	}

}
