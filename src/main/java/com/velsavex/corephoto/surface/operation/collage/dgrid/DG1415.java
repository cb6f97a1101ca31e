/*
 * Passes R(4,3,3,4), counts summing to fourteen; DG1416 uses C instead.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 4, 3, 3 and 4 cells, top to bottom.
 */
public class DG1415 extends GeneralDG {

    public DG1415() {
        super("R(4,3,3,4)");
    }
}
