/*
 * Passes R(5,5,5), counts summing to fifteen; DG1512 uses C instead.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 5, 5 and 5 cells, top to bottom.
 */
public class DG1511 extends GeneralDG {

    public DG1511() {
        super("R(5,5,5)");
    }
}
