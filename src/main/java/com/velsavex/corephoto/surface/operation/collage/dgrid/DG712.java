/*
 * Passes GeneralDG the spec C(3,4): two equal columns holding three and four rows.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 3 and 4 cells, left to right.
 */
public class DG712 extends GeneralDG {

    public DG712() {
        super("C(3,4)");
    }
}
