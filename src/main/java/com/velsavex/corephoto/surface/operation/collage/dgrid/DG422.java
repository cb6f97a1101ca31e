/*
 * Passes GeneralDG the spec R(1,2,1): three equal-height rows, only the middle one split in two.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 1, 2 and 1 cells, top to bottom.
 */
public class DG422 extends GeneralDG {

    public DG422() {
        super("R(1,2,1)");
    }
}
