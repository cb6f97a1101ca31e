/*
 * Passes GeneralDG the spec C(4,1,4): three equal columns, a whole middle cell between columns of
 * four.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 4, 1 and 4 cells, left to right.
 */
public class DG932 extends GeneralDG {

    public DG932() {
        super("C(4,1,4)");
    }
}
