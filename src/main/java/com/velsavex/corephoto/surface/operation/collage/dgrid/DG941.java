/*
 * Passes GeneralDG the spec R(C(1*2,2)*2,3,3): weights 2, 1 and 1 give the top row half the
 * height; nine cells in all.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * A large top-left cell two thirds wide and half the height with two cells stacked beside it, over
 * two rows of three.
 */
public class DG941 extends GeneralDG {

    public DG941() {
        super("R(C(1*2,2)*2,3,3)");
    }
}
