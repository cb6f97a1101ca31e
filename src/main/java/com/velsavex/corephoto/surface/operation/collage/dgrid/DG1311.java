/*
 * Passes R(4,5,4), counts summing to thirteen; DG1312 uses C instead.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 4, 5 and 4 cells, top to bottom.
 */
public class DG1311 extends GeneralDG {

    public DG1311() {
        super("R(4,5,4)");
    }
}
