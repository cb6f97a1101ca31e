/*
 * Passes GeneralDG the spec C(4,4): two equal columns, each cut into four rows.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 4 and 4 cells, left to right.
 */
public class DG812 extends GeneralDG {

    public DG812() {
        super("C(4,4)");
    }
}
