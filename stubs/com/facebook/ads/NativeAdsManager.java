/*
 * Stand-in written for this project for the outside Facebook Audience Network ad SDK, which no
 * registry serves. This stand-in never fills an ad. loadAds reports AdError.NO_FILL to the listener, later
 * on the main looper; the manager is never loaded and hands out no ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private Listener listener;

    /**
     * The placement id and ad count are ignored here, while the SDK asks for up to that many ads.
     */
    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The listener is read when the report runs, so one cleared meanwhile hears nothing.
     */
    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdError(AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public NativeAd nextNativeAd() {
        return null;
    }

    public int getUniqueNativeAdCount() {
        return 0;
    }
}
