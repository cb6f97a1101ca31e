/*
 * Stand-in written for this project for the outside Google AdMob ad SDK, which no registry serves.
 * This stand-in never fills an ad. The ad view is a plain empty view; loadAd reports
 * AdRequest.ERROR_CODE_NO_FILL to the listener, later on the main looper, and never onAdLoaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {

    private AdListener adListener;

    BaseAdView(Context context) {
        super(context);
    }

    /**
     * The ad unit id names no ad source here, so it is not kept.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Nothing is drawn, so the size is not kept.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The listener is read when the report runs, so one cleared or destroyed meanwhile hears nothing.
     */
    public void loadAd(AdRequest adRequest) {
        // This stub does not check that the ad size and unit id were set, while the SDK throws
        // IllegalStateException when they were not.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
    }
}
