/*
 * Passes GeneralDG the spec R(2,2): two equal rows, each cut into two equal columns.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Two rows of two cells.
 */
public class DG411 extends GeneralDG {

    public DG411() {
        super("R(2,2)");
    }
}
