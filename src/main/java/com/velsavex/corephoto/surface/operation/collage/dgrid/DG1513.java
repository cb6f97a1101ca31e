/*
 * Passes R(6,3,6), counts summing to fifteen; DG1514 uses C instead.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 6, 3 and 6 cells, top to bottom.
 */
public class DG1513 extends GeneralDG {

    public DG1513() {
        super("R(6,3,6)");
    }
}
