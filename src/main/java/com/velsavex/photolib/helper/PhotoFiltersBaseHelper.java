/*
 * Makes the core filters helper, from the core collage helper package, open this package's
 * GalleryActivity, handing over the inherited outputFile as INTENT_FILE.
 */
package com.velsavex.photolib.helper;

import android.content.Intent;

import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.photolib.GalleryActivity;

public class PhotoFiltersBaseHelper extends com.velsavex.corephoto.helper.collage.PhotoFiltersBaseHelper {
    public PhotoFiltersBaseHelper(EditorBaseActivityHolder activityHolder) {
        super(activityHolder);
    }

    @Override
    protected void goGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // Whatever outputFile holds at the moment of the call is what the gallery receives.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }
}
