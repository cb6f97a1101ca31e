/*
 * Passes GeneralDG the spec R(4,2): two equal rows holding four and two columns.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 4 and 2 cells, top to bottom.
 */
public class DG622 extends GeneralDG {

    public DG622() {
        super("R(4,2)");
    }
}
