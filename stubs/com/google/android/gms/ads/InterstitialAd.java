/*
 * Stand-in written for this project for the outside Google AdMob ad SDK, which no registry serves.
 * This stand-in never fills an ad. loadAd reports AdRequest.ERROR_CODE_NO_FILL to the
 * listener, later on the main looper; the interstitial is never loaded and show does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * The ad unit id names no ad source here, so it is not kept.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The listener is read when the report runs, so one cleared meanwhile hears nothing.
     */
    public void loadAd(AdRequest adRequest) {
        // This stub does not check that the ad unit id was set, while the SDK throws
        // IllegalStateException when it was not.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Nothing is ever loaded, so nothing is shown.
     */
    public void show() {
    }
}
