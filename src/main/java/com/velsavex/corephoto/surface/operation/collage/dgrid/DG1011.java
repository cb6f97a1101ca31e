/*
 * Passes R(5,5), counts summing to ten, to GeneralDG; DG1012 uses C.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 5 and 5 cells, top to bottom.
 */
public class DG1011 extends GeneralDG {

    public DG1011() {
        super("R(5,5)");
    }
}
