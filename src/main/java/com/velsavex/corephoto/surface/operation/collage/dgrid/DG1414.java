/*
 * C form of DG1413's counts 5, 4 and 5, for GeneralDG.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 5, 4 and 5 cells, left to right.
 */
public class DG1414 extends GeneralDG {

    public DG1414() {
        super("C(5,4,5)");
    }
}
