/*
 * Routes the core S-collage camera helper's navigation to this package: gallery to
 * GalleryActivity, settings to CameraSettingsActivity with INTENT_CAMERA_SETTINGS set to 2. It
 * also makes the gallery button visible as soon as it is built and handles that button's clicks
 * itself.
 */
package com.velsavex.photolib.helper;

import android.content.Intent;
import android.view.View;

import com.velsavex.corephoto.CameraBaseActivity;
import com.velsavex.photolib.CameraSettingsActivity;
import com.velsavex.photolib.GalleryActivity;
import com.velsavex.photolib.R;

import java.io.File;

public class CameraCollageSHelper extends com.velsavex.corephoto.helper.CameraCollageSHelper {
    public CameraCollageSHelper(CameraBaseActivity activity) {
        super(activity);
        // The layout hides the gallery button; this camera handles it in onBtnClick.
        activity.findViewById(R.id.btn_gallery).setVisibility(View.VISIBLE);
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
        // The value 2 matches CameraCollageHelper.
        intent.putExtra("INTENT_CAMERA_SETTINGS", 2);
        activity.startActivity(intent);
    }

    @Override
    public void onBtnClick(int id) {
        // A gallery-button tap opens GalleryActivity with no INTENT_FILE extra, unlike
        // goGallery(File). Every other id is passed on to the core handler, so the core never sees
        // btn_gallery.
        if(id == R.id.btn_gallery){
            Intent intent = new Intent(activity, GalleryActivity.class);
            activity.startActivity(intent);
        }else {
            super.onBtnClick(id);
        }
    }
}
