/*
 * Stand-in written for this project for the outside Facebook Audience Network ad SDK, which no
 * registry serves. This stand-in never fills an ad. Of these, only onError is ever called, with
 * AdError.NO_FILL.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
