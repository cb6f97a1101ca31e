/*
 * Passes GeneralDG the spec R(3,3): two equal rows, each cut into three columns.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Two rows of three cells.
 */
public class DG611 extends GeneralDG {

    public DG611() {
        super("R(3,3)");
    }
}
