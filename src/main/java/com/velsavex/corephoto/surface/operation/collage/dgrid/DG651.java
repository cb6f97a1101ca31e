/*
 * Passes GeneralDG the spec R(1,4,1): three equal rows, four middle cells between whole ones.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 1, 4 and 1 cells, top to bottom.
 */
public class DG651 extends GeneralDG {

    public DG651() {
        super("R(1,4,1)");
    }
}
