/*
 * Passes GeneralDG the spec C(4,5): two equal columns holding four and five rows.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 4 and 5 cells, left to right.
 */
public class DG922 extends GeneralDG {

    public DG922() {
        super("C(4,5)");
    }
}
