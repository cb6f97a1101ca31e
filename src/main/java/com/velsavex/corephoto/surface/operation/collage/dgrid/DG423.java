/*
 * Passes GeneralDG the spec R(1,1,2): three equal-height rows, only the bottom one split in two.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 1, 1 and 2 cells, top to bottom.
 */
public class DG423 extends GeneralDG {

    public DG423() {
        super("R(1,1,2)");
    }
}
