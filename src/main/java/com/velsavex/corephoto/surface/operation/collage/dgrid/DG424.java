/*
 * Passes GeneralDG the spec C(2,1,1): three equal-width columns, only the left one split in two.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 2, 1 and 1 cells, left to right.
 */
public class DG424 extends GeneralDG {

    public DG424() {
        super("C(2,1,1)");
    }
}
