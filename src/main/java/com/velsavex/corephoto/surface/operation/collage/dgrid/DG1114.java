/*
 * C form of DG1113's counts 3, 5 and 3, for GeneralDG.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 3, 5 and 3 cells, left to right.
 */
public class DG1114 extends GeneralDG {

    public DG1114() {
        super("C(3,5,3)");
    }
}
