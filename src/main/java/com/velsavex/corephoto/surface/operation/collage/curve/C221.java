/*
 * Builds a fan of triangles and quads from the top left corner, one per gap between consecutive
 * ends, then orients them. The pieces meet only along shared lines and are not passed to layers.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

/**
 * Diagonal splits: lines from the top left corner to the right and bottom edges (C22x, C32x),
 * as is, flipped horizontally, flipped vertically and turned half round, which starts them from
 * each corner in turn.
 */
public class C221 extends OrientedCurve {

    // Where the lines end, going round from the top right corner: s in 0..1 is (1, s) on the
    // right edge, s in 1..2 is (2 - s, 1) on the bottom edge.
    static final float[] TWO = {0.7f};
    static final float[] THREE = {0.6f, 1.35f};

    private final float[] ends;

    public C221() {
        this(AS_IS, TWO);
    }

    C221(int turn, float[] ends) {
        super(turn);
        this.ends = ends;
    }

    @Override
    public void initPaths(int width, int height) {
        super.initPaths(width, height);
        paths = new Path[ends.length + 1];
        for (int i = 0; i < paths.length; i++) {
            // For THREE, i=1 has a=0.6 and b=1.35, which crosses the corner, so it gets the quad
            // (0,0), (1,0.6), (1,1), (0.65,1). The ends must ascend.
            float a = i == 0 ? 0 : ends[i - 1], b = i == ends.length ? 2 : ends[i];
            if (a < 1 && b > 1)
                paths[i] = poly(0, 0, 1, a, 1, 1, 2 - b, 1);
            else if (b <= 1)
                paths[i] = poly(0, 0, 1, a, 1, b);
            else
                paths[i] = poly(0, 0, 2 - a, 1, 2 - b, 1);
        }
        orient();
    }
}
