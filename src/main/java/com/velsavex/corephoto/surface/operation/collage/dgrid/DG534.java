/*
 * Passes GeneralDG the spec C(2,2,1): three equal columns holding two, two and one cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 2, 2 and 1 cells, left to right.
 */
public class DG534 extends GeneralDG {

    public DG534() {
        super("C(2,2,1)");
    }
}
