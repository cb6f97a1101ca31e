/*
 * Routes the core shape camera helper's navigation to this package. Gallery opens GalleryActivity
 * carrying the file as INTENT_FILE, and settings open CameraSettingsActivity with
 * INTENT_CAMERA_SETTINGS set to 1.
 */
package com.velsavex.photolib.helper;

import android.content.Intent;

import com.velsavex.corephoto.CameraBaseActivity;
import com.velsavex.photolib.CameraSettingsActivity;
import com.velsavex.photolib.GalleryActivity;

import java.io.File;

public class CameraShapeHelper extends com.velsavex.corephoto.helper.CameraShapeHelper {
    public CameraShapeHelper(CameraBaseActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery(File file) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", file);
        activity.startActivity(intent);
    }

    @Override
    protected void goCameraSettings(){
        Intent intent = new Intent(activity, CameraSettingsActivity.class);
        // This is the value 1, as in CameraBlenderHelper; the collage camera helpers use 2.
        intent.putExtra("INTENT_CAMERA_SETTINGS", 1);
        activity.startActivity(intent);
    }
}
