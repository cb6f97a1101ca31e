/*
 * Stand-in written for this project for the outside Google AdMob ad SDK, which no registry serves.
 * This stand-in never fills an ad. Sizes are in dp: a width of FULL_WIDTH spans the parent, and
 * SMART_BANNER is a full-width banner of automatic height. Nothing is drawn, so a size is not kept.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    public AdSize(int width, int height) {
    }
}
