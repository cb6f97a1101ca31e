/*
 * Passes GeneralDG the spec C(4,1): two equal columns, four stacked cells left of one whole cell.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 4 and 1 cells, left to right.
 */
public class DG514 extends GeneralDG {

    public DG514() {
        super("C(4,1)");
    }
}
