/*
 * Passes R(7,7), counts summing to fourteen; DG1412 uses C instead.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 7 and 7 cells, top to bottom.
 */
public class DG1411 extends GeneralDG {

    public DG1411() {
        super("R(7,7)");
    }
}
