package com.android.view;

import android.content.Context;
import android.util.AttributeSet;

import b.c.a.a_2;

/**
 * Adds only the two-argument constructor that XML inflation calls.
 */
public class CropImageView extends a_2 {
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
