/*
 * C form of DG1111's counts 4, 3 and 4, for GeneralDG.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 4, 3 and 4 cells, left to right.
 */
public class DG1112 extends GeneralDG {

    public DG1112() {
        super("C(4,3,4)");
    }
}
