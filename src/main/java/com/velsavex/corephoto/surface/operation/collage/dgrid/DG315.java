/*
 * Passes GeneralDG the spec C(1,2): one whole cell left of two stacked cells, equal widths.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 1 and 2 cells, left to right.
 */
public class DG315 extends GeneralDG {

    public DG315() {
        super("C(1,2)");
    }
}
