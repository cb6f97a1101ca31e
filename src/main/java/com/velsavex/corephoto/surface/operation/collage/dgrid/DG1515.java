/*
 * Passes R(2,4,3,4,2), five entries summing to fifteen; DG1516 uses C.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 2, 4, 3, 4 and 2 cells, top to bottom.
 */
public class DG1515 extends GeneralDG {

    public DG1515() {
        super("R(2,4,3,4,2)");
    }
}
