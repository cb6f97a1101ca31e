/*
 * Passes GeneralDG the spec R(1,2): one whole cell over two side-by-side cells, equal row heights.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 1 and 2 cells, top to bottom.
 */
public class DG313 extends GeneralDG {

    public DG313() {
        super("R(1,2)");
    }
}
