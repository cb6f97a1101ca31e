package com.velsavex.corephoto.support;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;

public class ImageUtils {

    /**
     * A size x size thumbnail of the bitmap's centre square. The bitmap itself is left as it is.
     */
    public static Bitmap createSquareThumb(Bitmap bitmap, int size) {
        return ThumbnailUtils.extractThumbnail(bitmap, size, size);
    }

    /**
     * Detaches the drawable from the view it was set on, so it no longer holds that view. A null
     * drawable is ignored.
     */
    public static void releaseDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setCallback(null);
        }
    }
}
