/*
 * Passes GeneralDG the spec R(2,1,1): three equal-height rows, only the top one split in two.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 2, 1 and 1 cells, top to bottom.
 */
public class DG421 extends GeneralDG {

    public DG421() {
        super("R(2,1,1)");
    }
}
