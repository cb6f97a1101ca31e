/*
 * Stand-in written for this project for the outside Facebook Audience Network ad SDK, which no
 * registry serves. This stand-in never fills an ad. The ad-choices badge is a plain empty view.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    /**
     * Both ad arguments are ignored; Audience Network's view shows the ad's choices icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
