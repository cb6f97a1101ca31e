/*
 * Passes GeneralDG the spec C(2,1): two stacked cells left of one whole cell, equal widths.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 2 and 1 cells, left to right.
 */
public class DG316 extends GeneralDG {

    public DG316() {
        super("C(2,1)");
    }
}
