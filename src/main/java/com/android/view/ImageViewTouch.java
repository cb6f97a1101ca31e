package com.android.view;

import android.content.Context;
import android.util.AttributeSet;

import d.a.a.a.a.a_2;

/**
 * Exposes the two-argument constructor needed for inflation from layout XML.
 */
public class ImageViewTouch extends a_2 {
    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
