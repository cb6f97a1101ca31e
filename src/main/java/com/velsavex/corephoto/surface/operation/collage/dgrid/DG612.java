/*
 * Passes GeneralDG the spec C(3,3): two equal columns, each cut into three rows.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Two columns of three cells.
 */
public class DG612 extends GeneralDG {

    public DG612() {
        super("C(3,3)");
    }
}
