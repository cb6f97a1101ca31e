/*
 * C form of DG1013's counts 3, 4 and 3, for GeneralDG.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 3, 4 and 3 cells, left to right.
 */
public class DG1014 extends GeneralDG {

    public DG1014() {
        super("C(3,4,3)");
    }
}
