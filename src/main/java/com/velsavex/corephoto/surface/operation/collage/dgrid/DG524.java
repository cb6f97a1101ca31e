/*
 * Passes GeneralDG the spec C(3,2): two equal columns, three stacked cells left of two.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 3 and 2 cells, left to right.
 */
public class DG524 extends GeneralDG {

    public DG524() {
        super("C(3,2)");
    }
}
