/*
 * Passes GeneralDG the spec R(3,1): two equal rows, three columns over one whole cell.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 3 and 1 cells, top to bottom.
 */
public class DG432 extends GeneralDG {

    public DG432() {
        super("R(3,1)");
    }
}
