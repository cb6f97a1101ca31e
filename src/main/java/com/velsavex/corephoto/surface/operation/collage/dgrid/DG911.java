/*
 * Passes GeneralDG the spec R(3,3,3): three equal rows, each cut into three columns.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Three rows of three cells.
 */
public class DG911 extends GeneralDG {

    public DG911() {
        super("R(3,3,3)");
    }
}
