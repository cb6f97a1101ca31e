/*
 * Builds one eight-point star per group of four values in the chosen table and scales both radii
 * with shortSide. It then calls orient() so the turn from the constructor applies. Subclasses only
 * pick the table and turn: D222 to D224 with TWO, D321 to D324 with THREE, D421 to D424 with FOUR.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

/**
 * Layout with eight-pointed star shapes on the background: two (D22x), three (D32x) or four
 * (D42x), as is, flipped horizontally, flipped vertically and turned half round.
 */
public class D221 extends OrientedCurve  {

    // x, y, outer and inner radius of each star
    static final float[] TWO = {0.25f, 0.3f, 0.25f, 0.18f, 0.68f, 0.66f, 0.33f, 0.22f};
    static final float[] THREE = {0.25f, 0.25f, 0.2f, 0.14f, 0.74f, 0.34f, 0.22f, 0.15f, 0.4f, 0.72f, 0.25f, 0.17f};
    static final float[] FOUR = {0.25f, 0.25f, 0.2f, 0.14f, 0.72f, 0.27f, 0.23f, 0.16f, 0.28f, 0.73f, 0.25f, 0.17f, 0.76f, 0.76f, 0.19f, 0.13f};

    private final float[] stars;

    public D221() {
        this(AS_IS, TWO);
    }

    D221(int turn, float[] stars) {
        super(turn);
        this.stars = stars;
    }

    @Override
    public void initPaths(int width, int height) {
        super.initPaths(width,height);

        // For D221 two eight-point stars centered at (0.25,0.3) and (0.68,0.66); the second one
        // is larger. The radii are fractions of the shorter side, so wide frames keep them apart.
        paths = new Path[stars.length / 4];
        // stars.length / 4 drops an incomplete group, and FOUR's 16 values give four stars.
        for (int i = 0; i < paths.length; i++)
            paths[i] = drawStar(stars[4 * i], stars[4 * i + 1], shortSide(stars[4 * i + 2]),
                    shortSide(stars[4 * i + 3]), 8);
        // Runs after every star exists, since orient transforms each path in place.
        orient();
    }

}
