/*
 * Builds four fixed quads that tile the frame, then orients them; the subclasses only change the
 * turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

/**
 * Layout with quad-like bars: straight slanted splits into four (C41x). The layout looks the
 * same turned half round, so its variants are as is, flipped horizontally, rotated, and rotated
 * and flipped.
 */
public class C411 extends OrientedCurve  {

    public C411() {
        this(AS_IS);
    }

    C411(int turn) {
        super(turn);
    }

    @Override
    public void initPaths(int width, int height) {
        super.initPaths(width,height);

        // Four quads given as fractions of width and height; drawPaths tags them with alpha 1 to 4 in
        // this order.
        paths = new Path[4];
        float[] sx;
        float[] sy;

        sx = new float[]{0f, 0.7f, 0.46f, 0f};
        sy = new float[]{0f, 0f, 0.6f, 0.4f};

        // The long cut runs from (0.7, 0) to (0.3, 1) and is at x 0.54 for y 0.4 and at x 0.46 for
        // y 0.6. The two short cuts end at exactly those points, so the quads leave no gaps or
        // overlaps.
        paths[0] = drawPath(sx, sy);

        sx = new float[]{0f, 0.46f, 0.3f, 0f};
        sy = new float[]{0.4f, 0.6f, 1f, 1f};

        paths[1] = drawPath(sx, sy);

        sx = new float[]{0.7f, 1f, 1f, 0.54f};
        sy = new float[]{0f, 0f, 0.6f, 0.4f};

        paths[2] = drawPath(sx, sy);

        sx = new float[]{0.54f, 1f, 1f, 0.3f};
        sy = new float[]{0.4f, 0.6f, 1f, 1f};

        paths[3] = drawPath(sx, sy);
        orient();
    }

}
