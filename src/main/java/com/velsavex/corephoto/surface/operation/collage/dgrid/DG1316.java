/*
 * C form of DG1315's five counts summing to thirteen, for GeneralDG.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 2, 3, 3, 3 and 2 cells, left to right.
 */
public class DG1316 extends GeneralDG {

    public DG1316() {
        super("C(2,3,3,3,2)");
    }
}
