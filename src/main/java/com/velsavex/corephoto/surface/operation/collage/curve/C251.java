/*
 * Puts the frame pieces and the centred shape of radius 0.3 through layers, with the shape last.
 * parts counts the paths handed over, so it is 2, 3, or any other value for four.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

/**
 * A shape inside: a circle, a hexagon, a star or a heart in the middle, over the frame whole
 * (C25x), cut in halves (C35x) or cut in three by lines from the centre (C45x).
 */
public class C251 extends OrientedCurve {

    private final int kind, parts;

    public C251() {
        this(CIRCLE, 2);
    }

    C251(int kind, int parts) {
        super(AS_IS);
        this.kind = kind;
        this.parts = parts;
    }

    @Override
    public void initPaths(int width, int height) {
        super.initPaths(width, height);
        Path frame = poly(0, 0, 1, 0, 1, 1, 0, 1), inside = shape(kind, 0.5f, 0.5f, 0.3f);
        // The final branch adds the top right quad, which runs down to the centre, and the bottom
        // triangle, which runs from the centre to both lower corners.
        if (parts == 2)
            paths = layers(frame, inside);
        else if (parts == 3)
            paths = layers(frame, poly(0.5f, 0, 1, 0, 1, 1, 0.5f, 1), inside);
        else
            paths = layers(frame, poly(0.5f, 0, 1, 0, 1, 1, 0.5f, 0.5f), poly(0.5f, 0.5f, 1, 1, 0, 1), inside);
    }
}
