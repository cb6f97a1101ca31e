/*
 * Places three slanted quadrilaterals, each built from four corner fractions, and then turns them
 * with orient(). The two left quads share the edge from (0,0.4) to (0.5,0.6). Frame areas outside
 * the three quads belong to no part.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

/**
 * Template with three slanted quadrilaterals on the background (D31x), as is, flipped
 * horizontally, flipped vertically and rotated.
 */
public class D311 extends OrientedCurve  {

    public D311() {
        this(AS_IS);
    }

    D311(int turn) {
        super(turn);
    }

    @Override
    public void initPaths(int width, int height) {
        super.initPaths(width,height);

        float[] sx;
        float[] sy;
        // The right quad spans y 0.2 to 0.8 and meets both left quads along x 0.5.
        paths = new Path[3];
        sx = new float[]{0f, 0.5f, 0.5f, 0f};
        sy = new float[]{0f, 0.2f, 0.6f, 0.4f};
        // Fresh sx and sy arrays are made for each part, so earlier parts never see later values.
        paths[0] = drawPath(sx, sy);

        sx = new float[]{0.5f, 1f, 1f, 0.5f};
        sy = new float[]{0.4f, 0.2f, 0.6f, 0.8f};
        paths[1] = drawPath(sx, sy);

        sx = new float[]{0f, 0.5f, 0.5f, 0f};
        sy = new float[]{0.4f, 0.6f, 1f, 0.8f};

        paths[2] = drawPath(sx, sy);
        // The last step, turning all three finished parts together.
        orient();
    }

}
