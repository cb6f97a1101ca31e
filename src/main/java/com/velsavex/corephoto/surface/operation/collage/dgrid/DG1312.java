/*
 * C form of DG1311's counts 4, 5 and 4, for GeneralDG.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 4, 5 and 4 cells, left to right.
 */
public class DG1312 extends GeneralDG {

    public DG1312() {
        super("C(4,5,4)");
    }
}
