/*
 * Passes GeneralDG the spec R(2,2,1): three equal rows holding two, two and one cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 2, 2 and 1 cells, top to bottom.
 */
public class DG532 extends GeneralDG {

    public DG532() {
        super("R(2,2,1)");
    }
}
