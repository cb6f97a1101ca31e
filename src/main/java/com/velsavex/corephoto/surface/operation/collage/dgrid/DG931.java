/*
 * Passes GeneralDG the spec R(4,1,4): three equal rows, a whole middle cell between rows of four.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 4, 1 and 4 cells, top to bottom.
 */
public class DG931 extends GeneralDG {

    public DG931() {
        super("R(4,1,4)");
    }
}
