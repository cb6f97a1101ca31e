/*
 * Passes GeneralDG the spec R(1,C(2,2)): two equal rows, the lower a nested two-by-two grid.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * A full-width top row over two columns of two cells.
 */
public class DG562 extends GeneralDG {

    public DG562() {
        super("R(1,C(2,2))");
    }
}
