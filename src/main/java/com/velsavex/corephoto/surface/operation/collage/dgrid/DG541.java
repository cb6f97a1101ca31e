/*
 * Passes GeneralDG the spec R(2,1,2): three equal rows, a whole middle cell between split rows.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 2, 1 and 2 cells, top to bottom.
 */
public class DG541 extends GeneralDG {

    public DG541() {
        super("R(2,1,2)");
    }
}
