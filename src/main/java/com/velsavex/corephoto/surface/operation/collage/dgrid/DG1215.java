/*
 * Passes R(2,4,4,2), counts summing to twelve; DG1216 uses C instead.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 2, 4, 4 and 2 cells, top to bottom.
 */
public class DG1215 extends GeneralDG {

    public DG1215() {
        super("R(2,4,4,2)");
    }
}
