/*
 * Makes the core F-collage helper's gallery action open this package's GalleryActivity, passing
 * the inherited outputFile under INTENT_FILE.
 */
package com.velsavex.photolib.helper.collage;

import android.content.Intent;

import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.photolib.GalleryActivity;

public class PhotoCollageFBaseHelper extends com.velsavex.corephoto.helper.collage.PhotoCollageFBaseHelper {
    public PhotoCollageFBaseHelper(EditorBaseActivityHolder activityHolder) {
        super(activityHolder);
    }

    @Override
    protected void goGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // outputFile is the superclass field as it stands at call time.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }

}
