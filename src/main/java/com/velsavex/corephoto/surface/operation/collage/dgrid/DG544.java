/*
 * Passes GeneralDG the spec C(1,3,1): three equal columns, three middle cells between two whole
 * ones.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 1, 3 and 1 cells, left to right.
 */
public class DG544 extends GeneralDG {

    public DG544() {
        super("C(1,3,1)");
    }
}
