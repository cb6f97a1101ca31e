/*
 * Turns a table of row and cut lines into the collage pieces. shapes() walks the table into
 * polygons in reading order, and initPaths passes them to layers in that order. It then calls
 * orient() for the turn given to the constructor. Subclasses only pick one table and one turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * Straight splits: rows cut by slanted lines, each row cut into parts by slanted lines. C21x,
 * C31x, C51x and C61x are one mosaic as is, flipped horizontally, flipped vertically and rotated;
 * C71x are three mosaics as is, flipped and rotated; C815, C816 and C91x are mosaics as is and
 * rotated.
 */
public class C211 extends OrientedCurve {

    // One array per row: where its top line meets the left and the right edge (0 for the first
    // row), then for each cut where its line meets the top and the bottom edge.
    static final float[][] TWO = {{0, 0, 0.55f, 0.38f}};
    /**
     * In THREE, the first row is cut once, from (0.58, 0) to (0.42, 1). The second row has no cut
     * and starts on the line from (0, 0.62) to (1, 0.5), which gives three pieces.
     */
    static final float[][] THREE = {{0, 0, 0.58f, 0.42f}, {0.62f, 0.5f}};
    static final float[][] FIVE = {{0, 0, 0.45f, 0.6f}, {0.52f, 0.44f, 0.3f, 0.36f, 0.66f, 0.7f}};
    /**
     * Each row yields one piece plus one per value pair after its first two, so SIX gives 2 + 3 +
     * 1 = 6. Every row must have even length, since shapes() reads values in pairs.
     */
    static final float[][] SIX = {{0, 0, 0.58f, 0.52f}, {0.34f, 0.3f, 0.3f, 0.36f, 0.68f, 0.64f}, {0.7f, 0.74f}};
    static final float[][] SEVEN_3_4 = {{0, 0, 0.3f, 0.38f, 0.64f, 0.72f},
            {0.5f, 0.44f, 0.2f, 0.26f, 0.46f, 0.5f, 0.72f, 0.76f}};
    static final float[][] SEVEN_2_3_2 = {{0, 0, 0.55f, 0.45f}, {0.3f, 0.36f, 0.3f, 0.34f, 0.66f, 0.7f},
            {0.7f, 0.64f, 0.45f, 0.55f}};
    /**
     * The first row of SEVEN_1_3_3 is just {0, 0}, so it stays whole and the total is 1 + 3 + 3 =
     * 7.
     */
    static final float[][] SEVEN_1_3_3 = {{0, 0}, {0.3f, 0.26f, 0.34f, 0.3f, 0.68f, 0.64f},
            {0.64f, 0.68f, 0.28f, 0.32f, 0.62f, 0.66f}};
    static final float[][] EIGHT = {{0, 0, 0.33f, 0.3f, 0.68f, 0.64f}, {0.34f, 0.3f, 0.52f, 0.46f},
            {0.68f, 0.64f, 0.3f, 0.36f, 0.66f, 0.72f}};
    static final float[][] NINE_3_3_3 = {{0, 0, 0.3f, 0.36f, 0.64f, 0.7f}, {0.34f, 0.3f, 0.36f, 0.3f, 0.7f, 0.64f},
            {0.68f, 0.64f, 0.3f, 0.36f, 0.64f, 0.7f}};
    static final float[][] NINE_2_3_4 = {{0, 0, 0.45f, 0.55f}, {0.3f, 0.26f, 0.3f, 0.36f, 0.66f, 0.7f},
            {0.64f, 0.7f, 0.22f, 0.26f, 0.48f, 0.52f, 0.74f, 0.76f}};
    static final float[][] NINE_4_1_4 = {{0, 0, 0.24f, 0.27f, 0.49f, 0.51f, 0.74f, 0.76f}, {0.36f, 0.4f},
            {0.64f, 0.6f, 0.22f, 0.25f, 0.5f, 0.52f, 0.76f, 0.78f}};

    private final float[][] rows;

    public C211() {
        this(AS_IS, TWO);
    }

    C211(int turn, float[][] rows) {
        super(turn);
        this.rows = rows;
    }

    @Override
    public void initPaths(int width, int height) {
        super.initPaths(width, height);
        List<Path> shapes = shapes();
        paths = layers(shapes.toArray(new Path[0]));
        orient();
    }

    /**
     * Each row from its top line down, then for each cut what lies right of it in that row; the
     * rows and cuts that follow keep what they cover.
     */
    List<Path> shapes() {
        List<Path> shapes = new ArrayList<>();
        for (float[] row : rows) {
            // The band runs from the row's top line all the way to the bottom edge. The rows after
            // it are added later and cover its lower part.
            Path band = poly(0, row[0], 1, row[1], 1, 1, 0, 1);
            shapes.add(band);
            for (int i = 2; i < row.length; i += 2)
                shapes.add(and(band, poly(row[i], 0, 1, 0, 1, 1, row[i + 1], 1)));
        }
        return shapes;
    }
}
