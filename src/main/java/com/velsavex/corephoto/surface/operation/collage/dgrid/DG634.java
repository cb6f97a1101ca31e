/*
 * Passes GeneralDG the spec C(3,2,1): three equal columns holding three, two and one cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 3, 2 and 1 cells, left to right.
 */
public class DG634 extends GeneralDG {

    public DG634() {
        super("C(3,2,1)");
    }
}
