/*
 * Passes R(2,2,3,2,2), five entries summing to eleven; DG1116 uses C.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 2, 2, 3, 2 and 2 cells, top to bottom.
 */
public class DG1115 extends GeneralDG {

    public DG1115() {
        super("R(2,2,3,2,2)");
    }
}
