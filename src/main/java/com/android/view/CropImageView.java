/*
 * Exposes the simplecropview crop view under this package through its layout-inflation constructor
 * alone.
 */
package com.android.view;

import android.content.Context;
import android.util.AttributeSet;

public class CropImageView extends com.isseiaoki.simplecropview.CropImageView {
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
