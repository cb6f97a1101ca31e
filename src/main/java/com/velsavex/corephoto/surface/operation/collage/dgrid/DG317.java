/*
 * Passes GeneralDG the spec C(1*2,2): weight 2 against 1 gives the left column two thirds of the
 * width.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * A large left cell two thirds wide, two cells stacked on the right.
 */
public class DG317 extends GeneralDG {

    public DG317() {
        super("C(1*2,2)");
    }
}
