/*
 * Passes GeneralDG the spec C(2,3): two equal columns, two stacked cells left of three.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 2 and 3 cells, left to right.
 */
public class DG523 extends GeneralDG {

    public DG523() {
        super("C(2,3)");
    }
}
