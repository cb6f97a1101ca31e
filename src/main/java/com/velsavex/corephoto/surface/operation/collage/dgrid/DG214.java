/*
 * Reverses DG213's two entries; DG216 is the C form of this string.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Two rows, split a third from the bottom.
 */
public class DG214 extends GeneralDG {

    public DG214() {
        super("R(1*2,1)");
    }
}
