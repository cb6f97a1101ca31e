/*
 * Passes R(5,4,5), counts summing to fourteen; DG1414 uses C instead.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 5, 4 and 5 cells, top to bottom.
 */
public class DG1413 extends GeneralDG {

    public DG1413() {
        super("R(5,4,5)");
    }
}
