/*
 * C form of DG1115's five counts summing to eleven, for GeneralDG.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 2, 2, 3, 2 and 2 cells, left to right.
 */
public class DG1116 extends GeneralDG {

    public DG1116() {
        super("C(2,2,3,2,2)");
    }
}
