/*
 * Passes GeneralDG the spec C(3): one column whose count 3 becomes three equal rows.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Three rows stacked.
 */
public class DG312 extends GeneralDG {

    public DG312() {
        super("C(3)");
    }
}
