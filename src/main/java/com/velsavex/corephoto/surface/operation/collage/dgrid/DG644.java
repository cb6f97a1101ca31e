/*
 * Passes GeneralDG the spec R(3,C(2,1*2)*2): the bottom row weighs 2 of 3, its right column 2 of
 * 3; six cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * A row of three over a large bottom-right cell two thirds wide and high with two cells stacked
 * beside it.
 */
public class DG644 extends GeneralDG {

    public DG644() {
        super("R(3,C(2,1*2)*2)");
    }
}
