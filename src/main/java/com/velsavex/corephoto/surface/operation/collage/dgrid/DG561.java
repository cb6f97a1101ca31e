/*
 * Passes GeneralDG the spec C(1,R(2,2)): two equal columns, the right a nested two-by-two grid.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * A full-height left column beside two rows of two cells.
 */
public class DG561 extends GeneralDG {

    public DG561() {
        super("C(1,R(2,2))");
    }
}
