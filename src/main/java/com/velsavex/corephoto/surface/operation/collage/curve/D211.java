/*
 * Builds one closed shape per triple in the table, each triple giving centre x, centre y and
 * radius as fractions. D212 to D214 and D411 to D414 only pick another static table. No
 * orientation step runs, so each table already holds its final positions.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

/**
 * Template with hexagons on the background. D21x: two hexagons along one diagonal, along the
 * other, in a row and in a column; D41x: four as a grid, a diamond and a honeycomb, and that
 * honeycomb mirrored.
 */
public class D211 extends AbstractCurve  {

    // x, y and radius of each hexagon
    static final float[] TWO = {0.3f, 0.7f, 0.3f, 0.7f, 0.3f, 0.3f};
    /**
     * Centres (0.3,0.3) and (0.7,0.7), on the other diagonal from TWO.
     */
    static final float[] TWO_FALLING = {0.3f, 0.3f, 0.3f, 0.7f, 0.7f, 0.3f};
    static final float[] TWO_ROW = {0.25f, 0.5f, 0.28f, 0.75f, 0.5f, 0.28f};
    static final float[] TWO_COLUMN = {0.5f, 0.26f, 0.23f, 0.5f, 0.74f, 0.23f};
    static final float[] FOUR_GRID = {0.27f, 0.27f, 0.22f, 0.73f, 0.27f, 0.22f, 0.27f, 0.73f, 0.22f, 0.73f, 0.73f, 0.22f};
    static final float[] FOUR_DIAMOND = {0.5f, 0.23f, 0.19f, 0.24f, 0.5f, 0.19f, 0.76f, 0.5f, 0.19f, 0.5f, 0.77f, 0.19f};
    static final float[] FOUR_HONEYCOMB = {0.2f, 0.325f, 0.22f, 0.6f, 0.325f, 0.22f, 0.4f, 0.675f, 0.22f, 0.8f, 0.675f, 0.22f};
    /**
     * Each x is 1 minus the FOUR_HONEYCOMB x at the same position, with y and radius unchanged, so
     * this is that table mirrored left to right.
     */
    static final float[] FOUR_HONEYCOMB_MIRRORED = {0.8f, 0.325f, 0.22f, 0.4f, 0.325f, 0.22f, 0.6f, 0.675f, 0.22f, 0.2f, 0.675f, 0.22f};

    /**
     * A shared static table kept by reference; it is only read, so every instance of a variant
     * uses the same array.
     */
    private final float[] hexagons;

    public D211() {
        this(TWO);
    }

    D211(float[] hexagons) {
        this.hexagons = hexagons;
    }

    @Override
    public void initPaths(int width, int height) {
        super.initPaths(width,height);

        // Two hexagons of radius 0.3, centered at (0.3,0.7) and (0.7,0.3), for D211.
        paths = new Path[hexagons.length / 3];
        // Length divided by three: FOUR_GRID's 12 values give four paths, and a leftover one or
        // two values are ignored.
        for (int i = 0; i < paths.length; i++)
            paths[i] = drawPentagon(hexagons[3 * i], hexagons[3 * i + 1], hexagons[3 * i + 2]);
    }
}
