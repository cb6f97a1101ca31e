/*
 * Builds four pieces around a hub segment, two quads and two triangles, whose inner edges all run
 * from a frame corner to a hub end, then orients them. Subclasses set the hub and the turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

/**
 * Layout with left, top, right and bottom parts, split by lines from the corners to a short hub
 * segment (C42x): as is, rotated, with the hub shrunk to the centre point, and with a slanted hub.
 */
public class C421 extends OrientedCurve  {

    private final float ax, ay, bx, by;

    public C421() {
        this(AS_IS, 0.5f, 0.4f, 0.5f, 0.6f);
    }

    // The hub runs from (ax, ay), where the top corners meet, to (bx, by), where the bottom ones do.
    C421(int turn, float ax, float ay, float bx, float by) {
        super(turn);
        this.ax = ax;
        this.ay = ay;
        this.bx = bx;
        this.by = by;
    }

    @Override
    public void initPaths(int width, int height) {
        super.initPaths(width,height);

        float[] sx;
        float[] sy;
        // The left and right quads meet the top and bottom triangles at the hub, for C421 the 0.5
        // column between y 0.4 and 0.6.
        paths = new Path[4];

        sx = new float[]{0f, ax, bx, 0f};
        sy = new float[]{0f, ay, by, 1f};
        // When the hub is one point, as in C423, the left and right quads have two equal corners
        // and draw as triangles. Four triangles then meet at the centre.
        paths[0] = drawPath(sx, sy);

        sx = new float[]{0f, 1f, ax};
        sy = new float[]{0f, 0f, ay};
        paths[1] = drawPath(sx, sy);

        sx = new float[]{1f, 1f, bx, ax};
        sy = new float[]{0f, 1f, by, ay};
        paths[2] = drawPath(sx, sy);


        // The bottom triangle joins the b end to both lower corners, which the left and right
        // quads reach along their edges to (0,1) and (1,1).
        sx = new float[]{bx, 1f, 0f};
        sy = new float[]{by, 1f, 1f};
        paths[3] = drawPath(sx, sy);
        orient();
    }

}
