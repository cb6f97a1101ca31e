/*
 * C form of DG1011's counts 5 and 5, passed to GeneralDG.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 5 and 5 cells, left to right.
 */
public class DG1012 extends GeneralDG {

    public DG1012() {
        super("C(5,5)");
    }
}
