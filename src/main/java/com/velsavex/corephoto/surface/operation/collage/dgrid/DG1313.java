/*
 * Passes R(5,3,5), counts summing to thirteen; DG1314 uses C instead.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 5, 3 and 5 cells, top to bottom.
 */
public class DG1313 extends GeneralDG {

    public DG1313() {
        super("R(5,3,5)");
    }
}
