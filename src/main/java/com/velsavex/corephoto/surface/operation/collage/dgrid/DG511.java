/*
 * Passes GeneralDG the spec R(1,4): two equal rows, one whole cell over four columns.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 1 and 4 cells, top to bottom.
 */
public class DG511 extends GeneralDG {

    public DG511() {
        super("R(1,4)");
    }
}
