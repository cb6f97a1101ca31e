/*
 * Passes GeneralDG the spec R(3,C(1*2,2)*2): the bottom row weighs 2 of 3, its left column 2 of 3;
 * six cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * A row of three over a large bottom-left cell two thirds wide and high with two cells stacked
 * beside it.
 */
public class DG643 extends GeneralDG {

    public DG643() {
        super("R(3,C(1*2,2)*2)");
    }
}
