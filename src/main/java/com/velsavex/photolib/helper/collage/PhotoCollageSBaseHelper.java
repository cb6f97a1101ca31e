/*
 * Connects the core S-collage helper to this package. Its gallery action opens GalleryActivity
 * with outputFile, and its part helper is a PartSPhotoHelper given this package's camera and
 * collage editor classes.
 */
package com.velsavex.photolib.helper.collage;

import android.content.Intent;

import com.velsavex.corephoto.PhotoCollageSBaseActivity;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.helper.part.PartSPhotoHelper;
import com.velsavex.photolib.CameraBaseActivity;
import com.velsavex.photolib.CollageEditorBaseActivity;
import com.velsavex.photolib.GalleryActivity;

public class  PhotoCollageSBaseHelper extends com.velsavex.corephoto.helper.collage.PhotoCollageSBaseHelper {
    public PhotoCollageSBaseHelper(EditorBaseActivityHolder activityHolder) {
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
        // Unlike PhotoCollageBaseHelper, the cast here is to the core PhotoCollageSBaseActivity,
        // so any subclass of it passes, including this package's. surfaceView is handed over as it
        // stands, along with the camera and collage editor classes.
        partPhotoHelper = new PartSPhotoHelper((PhotoCollageSBaseActivity) activity, surfaceView,
                CameraBaseActivity.class,CollageEditorBaseActivity.class);
    }

}
