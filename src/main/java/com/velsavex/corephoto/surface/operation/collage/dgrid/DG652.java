/*
 * Passes GeneralDG the spec C(1,4,1): three equal columns, four middle cells between whole ones.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 1, 4 and 1 cells, left to right.
 */
public class DG652 extends GeneralDG {

    public DG652() {
        super("C(1,4,1)");
    }
}
