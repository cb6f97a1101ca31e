/*
 * Passes GeneralDG the spec C(3,1,1): three equal columns, the left one cut into three.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 3, 1 and 1 cells, left to right.
 */
public class DG554 extends GeneralDG {

    public DG554() {
        super("C(3,1,1)");
    }
}
