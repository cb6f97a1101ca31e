/*
 * Passes GeneralDG the spec R(1,3,3): three equal rows holding one, three and three cells.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Full-width rows of 1, 3 and 3 cells, top to bottom.
 */
public class DG731 extends GeneralDG {

    public DG731() {
        super("R(1,3,3)");
    }
}
