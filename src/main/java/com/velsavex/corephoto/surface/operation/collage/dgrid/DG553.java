/*
 * Passes GeneralDG the spec C(1,1,3): three equal columns, the right one cut into three.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 1, 1 and 3 cells, left to right.
 */
public class DG553 extends GeneralDG {

    public DG553() {
        super("C(1,1,3)");
    }
}
