/*
 * Passes GeneralDG the spec C(1,2,3): three equal columns holding one, two and three cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 1, 2 and 3 cells, left to right.
 */
public class DG633 extends GeneralDG {

    public DG633() {
        super("C(1,2,3)");
    }
}
