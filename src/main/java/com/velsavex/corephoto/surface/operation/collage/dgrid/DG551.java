/*
 * Passes GeneralDG the spec R(1,1,3): three equal rows, the bottom one cut into three.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 1, 1 and 3 cells, top to bottom.
 */
public class DG551 extends GeneralDG {

    public DG551() {
        super("R(1,1,3)");
    }
}
