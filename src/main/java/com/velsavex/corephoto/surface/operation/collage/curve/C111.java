/*
 * Builds one centred shape path of the kind given to the constructor; subclasses only choose the
 * kind.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

/**
 * One photo in a shaped frame on the background. C11x: circle, rounded square, hexagon and
 * heart; C12x: stars with 5, 6, 8 and 12 points.
 */
public class C111 extends OrientedCurve {

    private final int kind;

    public C111() {
        this(CIRCLE);
    }

    C111(int kind) {
        super(AS_IS);
        this.kind = kind;
    }

    @Override
    public void initPaths(int width, int height) {
        super.initPaths(width, height);
        // Kinds from STAR up, such as 6, 8 and 12, get the larger 0.48 radius.
        paths = new Path[]{shape(kind, 0.5f, 0.5f, kind >= STAR ? 0.48f : 0.45f)};
    }
}
