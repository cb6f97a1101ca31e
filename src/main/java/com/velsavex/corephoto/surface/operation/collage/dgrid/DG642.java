/*
 * Passes GeneralDG the spec R(C(2,1*2)*2,3): the top row weighs 2 of 3, its right column 2 of 3;
 * six cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * A large top-right cell two thirds wide and high with two cells stacked beside it, over a row of
 * three.
 */
public class DG642 extends GeneralDG {

    public DG642() {
        super("R(C(2,1*2)*2,3)");
    }
}
