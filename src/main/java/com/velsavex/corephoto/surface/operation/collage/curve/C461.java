/*
 * Passes the frame and three shapes of the same kind and shrinking radius to layers, outermost
 * first. Subclasses pick the kind.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

/**
 * Rings: three circles, hexagons, stars or hearts one inside the other (C46x), which with the
 * frame round them make four parts.
 */
public class C461 extends OrientedCurve {

    private final int kind;

    public C461() {
        this(CIRCLE);
    }

    C461(int kind) {
        super(AS_IS);
        this.kind = kind;
    }

    @Override
    public void initPaths(int width, int height) {
        super.initPaths(width, height);
        // The radii step down by 0.14, from 0.46 to 0.18, so the rings have equal radial steps.
        paths = layers(poly(0, 0, 1, 0, 1, 1, 0, 1), shape(kind, 0.5f, 0.5f, 0.46f),
                shape(kind, 0.5f, 0.5f, 0.32f), shape(kind, 0.5f, 0.5f, 0.18f));
    }
}
