/*
 * Passes GeneralDG the spec R(2,4): two equal rows holding two and four columns.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 2 and 4 cells, top to bottom.
 */
public class DG621 extends GeneralDG {

    public DG621() {
        super("R(2,4)");
    }
}
