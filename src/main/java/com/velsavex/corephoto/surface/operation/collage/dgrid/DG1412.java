/*
 * C form of DG1411's counts 7 and 7, for GeneralDG.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 7 and 7 cells, left to right.
 */
public class DG1412 extends GeneralDG {

    public DG1412() {
        super("C(7,7)");
    }
}
