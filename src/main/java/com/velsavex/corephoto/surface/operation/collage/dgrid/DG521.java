/*
 * Passes GeneralDG the spec R(2,3): two equal rows, two columns over three columns.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 2 and 3 cells, top to bottom.
 */
public class DG521 extends GeneralDG {

    public DG521() {
        super("R(2,3)");
    }
}
