/*
 * Passes GeneralDG the spec C(1,2,1): three equal-width columns, only the middle one split in two.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 1, 2 and 1 cells, left to right.
 */
public class DG425 extends GeneralDG {

    public DG425() {
        super("C(1,2,1)");
    }
}
