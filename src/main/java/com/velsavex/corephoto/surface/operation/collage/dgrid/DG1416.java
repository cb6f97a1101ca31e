/*
 * C form of DG1415's four counts summing to fourteen, for GeneralDG.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 4, 3, 3 and 4 cells, left to right.
 */
public class DG1416 extends GeneralDG {

    public DG1416() {
        super("C(4,3,3,4)");
    }
}
