/*
 * Passes GeneralDG the spec C(2,3,2): three equal columns holding two, three and two cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-height columns of 2, 3 and 2 cells, left to right.
 */
public class DG722 extends GeneralDG {

    public DG722() {
        super("C(2,3,2)");
    }
}
