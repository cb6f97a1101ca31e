/*
 * Passes GeneralDG the spec R(C(2,1*2)*2,2): the top row weighs 2 of 3, its right column weighing
 * 2; five cells in all.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * A large top-right cell two thirds wide and high with two cells stacked beside it, over a row of
 * two.
 */
public class DG572 extends GeneralDG {

    public DG572() {
        super("R(C(2,1*2)*2,2)");
    }
}
