/*
 * Passes GeneralDG the spec C(4): one column whose plain count 4 becomes four equal rows.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Four rows stacked.
 */
public class DG413 extends GeneralDG {

    public DG413() {
        super("C(4)");
    }
}
