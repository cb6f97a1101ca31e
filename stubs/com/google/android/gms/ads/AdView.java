/*
 * Stand-in written for this project for the outside Google AdMob ad SDK, which no registry serves.
 * This stand-in never fills an ad. The banner is a plain empty view (see BaseAdView).
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
