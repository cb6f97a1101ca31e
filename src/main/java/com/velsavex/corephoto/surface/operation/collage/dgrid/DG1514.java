/*
 * C form of DG1513's counts 6, 3 and 6, for GeneralDG.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 6, 3 and 6 cells, left to right.
 */
public class DG1514 extends GeneralDG {

    public DG1514() {
        super("C(6,3,6)");
    }
}
