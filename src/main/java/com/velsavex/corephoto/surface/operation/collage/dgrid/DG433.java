/*
 * Passes GeneralDG the spec C(1,3): two equal columns, one whole cell left of three stacked cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 1 and 3 cells, left to right.
 */
public class DG433 extends GeneralDG {

    public DG433() {
        super("C(1,3)");
    }
}
