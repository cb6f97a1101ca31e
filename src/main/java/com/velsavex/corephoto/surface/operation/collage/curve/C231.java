/*
 * Builds the whole frame followed by, for each wave, the region right of it. These are passed to
 * layers in that order and the result is oriented. Subclasses choose the wave positions and the
 * turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

/**
 * Curved splits: waves running from the top to the bottom edge cut the frame into stripes (C23x,
 * C33x, C43x), as is, flipped horizontally, flipped vertically and rotated.
 */
public class C231 extends OrientedCurve {

    // Where the waves cross the top and bottom edges
    static final float[] TWO = {0.42f};
    static final float[] THREE = {0.3f, 0.64f};
    static final float[] FOUR = {0.22f, 0.47f, 0.74f};

    // Points per wave and how far it swings from its line
    private static final int STEPS = 32;
    private static final float SWING = 0.06f;

    private final float[] waves;

    public C231() {
        this(AS_IS, TWO);
    }

    C231(int turn, float[] waves) {
        super(turn);
        this.waves = waves;
    }

    @Override
    public void initPaths(int width, int height) {
        super.initPaths(width, height);
        Path[] shapes = new Path[waves.length + 1];
        shapes[0] = poly(0, 0, 1, 0, 1, 1, 0, 1);
        for (int i = 0; i < waves.length; i++) {
            // The frame right of the wave: down the wave, then back up the right edge.
            float[] d = new float[STEPS + 3], e = new float[STEPS + 3];
            for (int j = 0; j <= STEPS; j++) {
                e[j] = (float) j / STEPS;
                // sin is zero at y 0 and 1, and all waves share its phase. For TWO the wave
                // reaches x 0.48 at y 0.25 and x 0.36 at y 0.75, and distinct waves never cross.
                d[j] = waves[i] + SWING * (float) Math.sin(2 * Math.PI * e[j]);
            }
            // d holds x and e holds y, as drawPath takes them. These last two slots close the path
            // through (1,1) and (1,0), hence the STEPS + 3 length.
            d[STEPS + 1] = 1;
            e[STEPS + 1] = 1;
            d[STEPS + 2] = 1;
            e[STEPS + 2] = 0;
            shapes[i + 1] = drawPath(d, e);
        }
        paths = layers(shapes);
        orient();
    }
}
