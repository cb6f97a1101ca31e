/*
 * Passes GeneralDG the spec R(4,5): two equal rows holding four and five columns.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 4 and 5 cells, top to bottom.
 */
public class DG921 extends GeneralDG {

    public DG921() {
        super("R(4,5)");
    }
}
