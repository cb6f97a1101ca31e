/*
 * Passes GeneralDG the spec R(1,3): two equal rows, one whole cell over three columns.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 1 and 3 cells, top to bottom.
 */
public class DG431 extends GeneralDG {

    public DG431() {
        super("R(1,3)");
    }
}
