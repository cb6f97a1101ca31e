/*
 * Passes GeneralDG the spec R(C(1*2,1)*2,3): the top row takes two thirds of the height and splits
 * 2:1; three cells below.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * A large top-left cell two thirds wide and high with one cell beside it, over a row of three.
 */
public class DG505 extends GeneralDG {

    public DG505() {
        super("R(C(1*2,1)*2,3)");
    }
}
