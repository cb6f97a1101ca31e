/*
 * Passes GeneralDG the spec R(3,4): two equal rows holding three and four columns.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 3 and 4 cells, top to bottom.
 */
public class DG711 extends GeneralDG {

    public DG711() {
        super("R(3,4)");
    }
}
