/*
 * Passes GeneralDG the spec R(1,3,1): three equal rows, three middle cells between two whole ones.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 1, 3 and 1 cells, top to bottom.
 */
public class DG543 extends GeneralDG {

    public DG543() {
        super("R(1,3,1)");
    }
}
