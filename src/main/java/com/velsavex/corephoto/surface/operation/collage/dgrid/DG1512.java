/*
 * C form of DG1511's three counts of 5, for GeneralDG.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 5, 5 and 5 cells, left to right.
 */
public class DG1512 extends GeneralDG {

    public DG1512() {
        super("C(5,5,5)");
    }
}
