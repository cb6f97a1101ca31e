/*
 * C form of DG1213's counts 6 and 6, for GeneralDG.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 6 and 6 cells, left to right.
 */
public class DG1214 extends GeneralDG {

    public DG1214() {
        super("C(6,6)");
    }
}
