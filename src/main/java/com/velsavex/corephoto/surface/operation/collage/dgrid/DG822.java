/*
 * Passes GeneralDG the spec C(2,4,2): three equal columns holding two, four and two cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 2, 4 and 2 cells, left to right.
 */
public class DG822 extends GeneralDG {

    public DG822() {
        super("C(2,4,2)");
    }
}
