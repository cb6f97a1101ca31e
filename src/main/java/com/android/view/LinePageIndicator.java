/*
 * Exposes the viewpagerindicator line indicator under this package through its layout-inflation
 * constructor alone.
 */
package com.android.view;

import android.content.Context;
import android.util.AttributeSet;

public class LinePageIndicator extends com.viewpagerindicator.LinePageIndicator {
    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
