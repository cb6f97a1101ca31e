/*
 * Passes GeneralDG the spec R(4,4): two equal rows, each cut into four columns.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 4 and 4 cells, top to bottom.
 */
public class DG811 extends GeneralDG {

    public DG811() {
        super("R(4,4)");
    }
}
