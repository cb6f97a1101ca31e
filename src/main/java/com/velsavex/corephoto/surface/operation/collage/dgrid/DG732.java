/*
 * Passes GeneralDG the spec C(1,3,3): three equal columns holding one, three and three cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 1, 3 and 3 cells, left to right.
 */
public class DG732 extends GeneralDG {

    public DG732() {
        super("C(1,3,3)");
    }
}
