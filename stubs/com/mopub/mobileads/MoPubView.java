/*
 * Stand-in written for this project for the outside MoPub ad SDK, which no registry serves. This
 * stand-in never fills an ad: the banner is a plain empty view, and no caller listens for its
 * load, so loadAd has no one to tell that nothing came.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

    public MoPubView(Context context) {
        super(context);
    }

    /**
     * The ad unit id names no ad source here, so it is not kept.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Requests nothing: there is no ad to show, and the view stays empty.
     */
    public void loadAd() {
    }

    /**
     * Holds nothing to release.
     */
    public void destroy() {
    }
}
