/*
 * Exposes the imagezoom touch image view under this package through its layout-inflation
 * constructor alone.
 */
package com.android.view;

import android.content.Context;
import android.util.AttributeSet;

public class ImageViewTouch extends it.sephiroth.android.library.imagezoom.ImageViewTouch {
    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
