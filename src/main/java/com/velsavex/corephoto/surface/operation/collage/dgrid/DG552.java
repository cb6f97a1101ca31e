/*
 * Passes GeneralDG the spec R(3,1,1): three equal rows, the top one cut into three.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 3, 1 and 1 cells, top to bottom.
 */
public class DG552 extends GeneralDG {

    public DG552() {
        super("R(3,1,1)");
    }
}
