/*
 * Adapts the core camera helper in two ways. Its gallery jump opens GalleryActivity with the given
 * file under INTENT_FILE, and its menu background uses this package's collage_camera_color.
 */
package com.velsavex.photolib.helper;

import android.content.Intent;

import com.velsavex.corephoto.CameraBaseActivity;
import com.velsavex.photolib.GalleryActivity;
import com.velsavex.photolib.R;

import java.io.File;

public class CameraBaseHelper extends com.velsavex.corephoto.helper.CameraBaseHelper {
    public CameraBaseHelper(CameraBaseActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery(File file) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", file);
        activity.startActivity(intent);
    }

    @Override
    protected int getMenuBgColor() {
        // This is a color resource id, not a resolved ARGB value.
        return R.color.collage_camera_color;
    }

}
