/*
 * C form of DG1313's counts 5, 3 and 5, for GeneralDG.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 5, 3 and 5 cells, left to right.
 */
public class DG1314 extends GeneralDG {

    public DG1314() {
        super("C(5,3,5)");
    }
}
