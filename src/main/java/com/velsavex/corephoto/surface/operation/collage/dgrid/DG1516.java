/*
 * C form of DG1515's five counts summing to fifteen, for GeneralDG.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 2, 4, 3, 4 and 2 cells, left to right.
 */
public class DG1516 extends GeneralDG {

    public DG1516() {
        super("C(2,4,3,4,2)");
    }
}
