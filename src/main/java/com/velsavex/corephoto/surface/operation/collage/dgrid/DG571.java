/*
 * Passes GeneralDG the spec R(C(1*2,2)*2,2): the top row weighs 2 of 3 and splits 2:1 into a big
 * cell and two stacked ones; five cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * A large top-left cell two thirds wide and high with two cells stacked beside it, over a row of
 * two.
 */
public class DG571 extends GeneralDG {

    public DG571() {
        super("R(C(1*2,2)*2,2)");
    }
}
