package com.android.view;

import android.content.Context;
import android.util.AttributeSet;

import b.f.a_2;

/**
 * Only supplies the constructor used when inflating from layout XML.
 */
public class LinePageIndicator extends a_2 {
    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
