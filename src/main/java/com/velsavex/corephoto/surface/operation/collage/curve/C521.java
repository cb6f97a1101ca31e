/*
 * Builds four curved wedges that meet at the centre, plus a centre piece, then passes all five to
 * layers with the centre last. The package-private constructor picks the centre.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

/**
 * Layout with 5 shapes: four curved parts around a centre part (C52x), which is a square, a
 * diamond, a circle, a hexagon or a star.
 */
public class C521 extends OrientedCurve  {

    // Centres besides the kinds of shape()
    static final int SQUARE = -1, DIAMOND = -2;

    /**
     * Any value other than SQUARE or DIAMOND is handed to shape() as its kind.
     */
    private final int centre;

    public C521() {
        this(SQUARE);
    }

    C521(int centre) {
        super(AS_IS);
        this.centre = centre;
    }

    @Override
    public void initPaths(int width, int height) {
        super.initPaths(width,height);

        // Between them, the four wedges fill the frame and each reaches the centre. Entries 0 to 3
        // are the wedges and entry 4 is the centre.
        this.paths = new Path[5];

        Path path;
        //Polygon No.1
        path = new Path();
        // Each wedge starts and ends at the center. Neighbours reuse the same quad control point,
        // e.g. (0.4,0.1) for wedges 1 and 2, so their curved edges coincide.
        path.moveTo(0.5f*width,0.5f*height);
        // Wedge 1 is the top one, with the top edge as its straight side. Wedges 2, 3 and 4 take
        // the left, bottom and right edges in turn.
        path.quadTo(0.9f*width,0.4f*height,1f*width,0f*height);
        // (0,0) needs no scaling because the origin is the same at any size.
        path.lineTo(0,0);
        path.quadTo(0.4f*width,0.1f*height,0.5f*width,0.5f*height);
        path.close();
        paths[0] = path;

        //No.2
        path = new Path();
        path.moveTo(0.5f*width,0.5f*height);
        // Wedge 2 runs the curve it shares with wedge 1 from the centre outward, the reverse of
        // wedge 1. A quadratic curve reversed with the same control point is the same curve, so
        // the two edges match exactly.
        path.quadTo(0.4f*width,0.1f*height,0.0f*width,0.0f*height);
        path.lineTo(0.0f*width,1f*height);
        path.quadTo(0.1f*width,0.6f*height,0.5f*width,0.5f*height);
        path.close();
        paths[1] = path;

        //No.3
        path = new Path();
        path.moveTo(0.5f*width,0.5f*height);
        path.quadTo(0.1f*width,0.6f*height,0f*width,1f*height);
        path.lineTo(1.0f*width,1.0f*height);
        path.quadTo(0.6f*width,0.9f*height,0.5f*width,0.5f*height);
        path.close();
        paths[2] = path;

        //No.4
        path = new Path();
        path.moveTo(0.5f*width,0.5f*height);
        path.quadTo(0.6f*width,0.9f*height,1f*width,1f*height);
        path.lineTo(1f*width,0.0f*height);
        path.quadTo(0.9f*width,0.4f*height,0.5f*width,0.5f*height);
        path.close();
        paths[3] = path;

        //No.5
        if (centre == SQUARE)
            paths[4] = drawPath(new float[]{0.3f,0.7f,0.7f,0.3f},new float[]{0.3f,0.3f,0.7f,0.7f});
        else if (centre == DIAMOND)
            paths[4] = drawPath(new float[]{0.5f,0.8f,0.5f,0.2f},new float[]{0.2f,0.5f,0.8f,0.5f});
        else
            paths[4] = shape(centre, 0.5f, 0.5f, 0.24f);

        // The centre (the square from 0.3 to 0.7, the diamond with corners at 0.2 and 0.8, ...)
        // covers the wedge tips; the wedges keep only what it leaves.
        paths = layers(paths);
    }

}
