/*
 * Passes R(4,3,4), counts summing to eleven; DG1112 uses C instead.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 4, 3 and 4 cells, top to bottom.
 */
public class DG1111 extends GeneralDG {

    public DG1111() {
        super("R(4,3,4)");
    }
}
