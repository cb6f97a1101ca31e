/*
 * Sends the core shape helper's gallery action to this package's GalleryActivity, carrying the
 * inherited outputFile under INTENT_FILE.
 */
package com.velsavex.photolib.helper;

import android.content.Intent;

import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.photolib.GalleryActivity;

public class PhotoShapeBaseHelper extends com.velsavex.corephoto.helper.PhotoShapeBaseHelper {
    public PhotoShapeBaseHelper(EditorBaseActivityHolder activityHolder) {
        super(activityHolder);
    }

    @Override
    protected void goGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // outputFile comes from the superclass and is read when goGallery runs.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }
}
