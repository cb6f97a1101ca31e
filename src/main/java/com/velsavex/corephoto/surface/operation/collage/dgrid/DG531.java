/*
 * Passes GeneralDG the spec R(1,2,2): three equal rows holding one, two and two cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 1, 2 and 2 cells, top to bottom.
 */
public class DG531 extends GeneralDG {

    public DG531() {
        super("R(1,2,2)");
    }
}
