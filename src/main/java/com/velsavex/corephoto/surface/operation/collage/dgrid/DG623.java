/*
 * Passes GeneralDG the spec C(2,4): two equal columns holding two and four rows.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 2 and 4 cells, left to right.
 */
public class DG623 extends GeneralDG {

    public DG623() {
        super("C(2,4)");
    }
}
