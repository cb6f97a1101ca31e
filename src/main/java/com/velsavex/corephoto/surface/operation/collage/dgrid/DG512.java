/*
 * Passes GeneralDG the spec R(4,1): two equal rows, four columns over one whole cell.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 4 and 1 cells, top to bottom.
 */
public class DG512 extends GeneralDG {

    public DG512() {
        super("R(4,1)");
    }
}
