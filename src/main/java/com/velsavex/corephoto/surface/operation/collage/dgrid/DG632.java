/*
 * Passes GeneralDG the spec R(3,2,1): three equal rows holding three, two and one cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 3, 2 and 1 cells, top to bottom.
 */
public class DG632 extends GeneralDG {

    public DG632() {
        super("R(3,2,1)");
    }
}
