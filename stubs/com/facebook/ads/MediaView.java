/*
 * Stand-in written for this project for the outside Facebook Audience Network ad SDK, which no
 * registry serves. This stand-in never fills an ad. The media view is a plain empty view that shows no
 * ad's media.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
