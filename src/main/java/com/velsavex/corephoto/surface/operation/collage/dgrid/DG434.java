/*
 * Passes GeneralDG the spec C(3,1): two equal columns, three stacked cells left of one whole cell.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 3 and 1 cells, left to right.
 */
public class DG434 extends GeneralDG {

    public DG434() {
        super("C(3,1)");
    }
}
