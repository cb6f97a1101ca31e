/*
 * Passes GeneralDG the spec C(2,1,2): three equal columns, a whole middle cell between split
 * columns.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 2, 1 and 2 cells, left to right.
 */
public class DG542 extends GeneralDG {

    public DG542() {
        super("C(2,1,2)");
    }
}
