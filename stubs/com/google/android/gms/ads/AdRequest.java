/*
 * Stand-in written for this project for the outside Google AdMob ad SDK, which no registry serves.
 * This stand-in never fills an ad. A request carries nothing; loads end in ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
