/*
 * Passes R(3,5,3), counts summing to eleven; DG1114 uses C instead.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 3, 5 and 3 cells, top to bottom.
 */
public class DG1113 extends GeneralDG {

    public DG1113() {
        super("R(3,5,3)");
    }
}
