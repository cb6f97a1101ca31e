/*
 * C form of DG1211's three counts of 4, for GeneralDG.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 4, 4 and 4 cells, left to right.
 */
public class DG1212 extends GeneralDG {

    public DG1212() {
        super("C(4,4,4)");
    }
}
