/*
 * C form of DG1215's four counts summing to twelve, for GeneralDG.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 2, 4, 4 and 2 cells, left to right.
 */
public class DG1216 extends GeneralDG {

    public DG1216() {
        super("C(2,4,4,2)");
    }
}
