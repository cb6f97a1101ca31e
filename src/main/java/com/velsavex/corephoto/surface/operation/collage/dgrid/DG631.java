/*
 * Passes GeneralDG the spec R(1,2,3): three equal rows holding one, two and three cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 1, 2 and 3 cells, top to bottom.
 */
public class DG631 extends GeneralDG {

    public DG631() {
        super("R(1,2,3)");
    }
}
