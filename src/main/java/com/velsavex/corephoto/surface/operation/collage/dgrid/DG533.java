/*
 * Passes GeneralDG the spec C(1,2,2): three equal columns holding one, two and two cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 1, 2 and 2 cells, left to right.
 */
public class DG533 extends GeneralDG {

    public DG533() {
        super("C(1,2,2)");
    }
}
