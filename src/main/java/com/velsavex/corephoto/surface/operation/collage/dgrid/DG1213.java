/*
 * Passes R(6,6), counts summing to twelve; DG1214 uses C instead.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 6 and 6 cells, top to bottom.
 */
public class DG1213 extends GeneralDG {

    public DG1213() {
        super("R(6,6)");
    }
}
