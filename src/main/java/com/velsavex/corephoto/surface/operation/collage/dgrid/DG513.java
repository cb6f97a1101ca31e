/*
 * Passes GeneralDG the spec C(1,4): two equal columns, one whole cell left of four stacked cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 1 and 4 cells, left to right.
 */
public class DG513 extends GeneralDG {

    public DG513() {
        super("C(1,4)");
    }
}
