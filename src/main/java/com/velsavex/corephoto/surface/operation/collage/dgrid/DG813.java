/*
 * Passes GeneralDG the spec R(3,2,3): three equal rows holding three, two and three cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 3, 2 and 3 cells, top to bottom.
 */
public class DG813 extends GeneralDG {

    public DG813() {
        super("R(3,2,3)");
    }
}
