/*
 * Passes GeneralDG the spec R(2,3,2): three equal rows holding two, three and two cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 2, 3 and 2 cells, top to bottom.
 */
public class DG721 extends GeneralDG {

    public DG721() {
        super("R(2,3,2)");
    }
}
