/*
 * Passes R(4,4,4), counts summing to twelve; DG1212 uses C instead.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 4, 4 and 4 cells, top to bottom.
 */
public class DG1211 extends GeneralDG {

    public DG1211() {
        super("R(4,4,4)");
    }
}
