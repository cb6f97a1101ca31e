/*
 * Stand-in written for this project for the outside Facebook Audience Network ad SDK, which no
 * registry serves. This stand-in never fills an ad. The scroll view is a plain empty view.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdScrollView extends FrameLayout {

    /**
     * The manager, type and attributes are ignored in this stub.
     */
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type,
                              NativeAdViewAttributes attributes) {
        super(context);
    }
}
