/*
 * Extends C211's FIVE arrangement with one extra circle, and passes a turn through so C622 to C628
 * only choose the orientation.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

import java.util.List;

/**
 * The five-part mosaic of C511 with a circle where its lines meet (C62x), in all eight
 * orientations: as is, flipped horizontally, flipped vertically, rotated by 90, 180 and 270
 * degrees, transposed and transposed the other way.
 */
public class C621 extends C211 {

    public C621() {
        this(AS_IS);
    }

    C621(int turn) {
        super(turn, FIVE);
    }

    @Override
    List<Path> shapes() {
        List<Path> shapes = super.shapes();
        // Appended last, after C211's FIVE shapes; at 400x200, shortSide(0.18) gives 0.09 of
        // width, a 36 px radius.
        shapes.add(drawCircle(0.52f, 0.48f, shortSide(0.18f)));
        return shapes;
    }
}
