/*
 * Builds the whole frame followed by quarter circles centred at (0, 1), each passed to layers
 * after the bigger one round it, and orients the result. Each band lies between one arc and the
 * next.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

/**
 * Arc splits: quarter circles round the bottom left corner cut the frame into bands (C24x, C34x,
 * C44x), as is, flipped horizontally, flipped vertically and turned half round, which puts the
 * centre in each corner in turn.
 */
public class C241 extends OrientedCurve {

    // Radii as fractions of the shorter side, largest first
    static final float[] TWO = {0.72f};
    static final float[] THREE = {0.95f, 0.5f};
    static final float[] FOUR = {1.15f, 0.8f, 0.45f};

    private final float[] radii;

    public C241() {
        this(AS_IS, TWO);
    }

    C241(int turn, float[] radii) {
        super(turn);
        this.radii = radii;
    }

    @Override
    public void initPaths(int width, int height) {
        super.initPaths(width, height);
        Path[] shapes = new Path[radii.length + 1];
        shapes[0] = poly(0, 0, 1, 0, 1, 1, 0, 1);
        // Radii go through shortSide, so a value above 1, such as the 1.15 in FOUR, reaches beyond
        // the shorter side.
        for (int i = 0; i < radii.length; i++)
            shapes[i + 1] = drawCircle(0, 1, shortSide(radii[i]));
        paths = layers(shapes);
        orient();
    }
}
