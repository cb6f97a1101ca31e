/*
 * Passes GeneralDG the spec C(1,1,2): three equal-width columns, only the right one split in two.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 1, 1 and 2 cells, left to right.
 */
public class DG426 extends GeneralDG {

    public DG426() {
        super("C(1,1,2)");
    }
}
