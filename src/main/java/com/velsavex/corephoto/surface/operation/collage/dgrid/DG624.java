/*
 * Passes GeneralDG the spec C(4,2): two equal columns holding four and two rows.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 4 and 2 cells, left to right.
 */
public class DG624 extends GeneralDG {

    public DG624() {
        super("C(4,2)");
    }
}
