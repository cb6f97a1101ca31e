/*
 * Stand-in written for this project for the outside MoPub ad SDK, which no registry serves. This
 * stand-in never fills an ad: load reports NO_FILL to the listener, later on the main looper, and
 * the interstitial is never ready.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private InterstitialAdListener listener;

    /**
     * The ad unit id names no ad source here, so it is not kept.
     */
    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is read when the report runs, so one cleared or destroyed meanwhile hears nothing.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Nothing is ever loaded, so nothing is shown.
     */
    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
