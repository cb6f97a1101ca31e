/*
 * Passes GeneralDG the spec C(3,2,3): three equal columns holding three, two and three cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 3, 2 and 3 cells, left to right.
 */
public class DG814 extends GeneralDG {

    public DG814() {
        super("C(3,2,3)");
    }
}
