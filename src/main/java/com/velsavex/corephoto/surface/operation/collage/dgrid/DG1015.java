/*
 * Passes R(2,3,3,2), four entries summing to ten; DG1016 uses C.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 2, 3, 3 and 2 cells, top to bottom.
 */
public class DG1015 extends GeneralDG {

    public DG1015() {
        super("R(2,3,3,2)");
    }
}
