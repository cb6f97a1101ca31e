/*
 * Passes GeneralDG the spec C(5): one column whose plain count 5 becomes five equal rows.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Five rows stacked.
 */
public class DG502 extends GeneralDG {

    public DG502() {
        super("C(5)");
    }
}
