/*
 * Passes GeneralDG the spec R(2,1): two side-by-side cells over one whole cell, equal row heights.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 2 and 1 cells, top to bottom.
 */
public class DG314 extends GeneralDG {

    public DG314() {
        super("R(2,1)");
    }
}
