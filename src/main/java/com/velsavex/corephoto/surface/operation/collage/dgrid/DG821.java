/*
 * Passes GeneralDG the spec R(2,4,2): three equal rows holding two, four and two cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 2, 4 and 2 cells, top to bottom.
 */
public class DG821 extends GeneralDG {

    public DG821() {
        super("R(2,4,2)");
    }
}
