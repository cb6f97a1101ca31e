/*
 * Passes R(2,3,3,3,2), five entries summing to thirteen; DG1316 uses C.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 2, 3, 3, 3 and 2 cells, top to bottom.
 */
public class DG1315 extends GeneralDG {

    public DG1315() {
        super("R(2,3,3,3,2)");
    }
}
