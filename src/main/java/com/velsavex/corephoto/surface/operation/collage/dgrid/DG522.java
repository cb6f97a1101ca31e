/*
 * Passes GeneralDG the spec R(3,2): two equal rows, three columns over two columns.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 3 and 2 cells, top to bottom.
 */
public class DG522 extends GeneralDG {

    public DG522() {
        super("R(3,2)");
    }
}
