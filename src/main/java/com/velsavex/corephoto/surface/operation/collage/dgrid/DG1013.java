/*
 * Passes R(3,4,3), counts summing to ten; DG1014 uses C instead.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 3, 4 and 3 cells, top to bottom.
 */
public class DG1013 extends GeneralDG {

    public DG1013() {
        super("R(3,4,3)");
    }
}
