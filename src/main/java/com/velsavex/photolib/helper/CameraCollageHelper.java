/*
 * Routes the core collage camera helper's navigation to this package. Gallery opens
 * GalleryActivity with the file under INTENT_FILE, and settings open CameraSettingsActivity with
 * INTENT_CAMERA_SETTINGS set to 2.
 */
package com.velsavex.photolib.helper;

import android.content.Intent;

import com.velsavex.corephoto.CameraBaseActivity;
import com.velsavex.photolib.CameraSettingsActivity;
import com.velsavex.photolib.GalleryActivity;

import java.io.File;

public class CameraCollageHelper extends com.velsavex.corephoto.helper.CameraCollageHelper {
    public CameraCollageHelper(CameraBaseActivity activity) {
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
        // This is the value 2, shared with CameraCollageSHelper; the blender and shape helpers
        // send 1 instead.
        intent.putExtra("INTENT_CAMERA_SETTINGS", 2);
        activity.startActivity(intent);
    }
}
