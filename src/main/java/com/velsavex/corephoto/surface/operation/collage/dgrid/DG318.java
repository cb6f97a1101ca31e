/*
 * Passes GeneralDG the spec R(1*2,2): weight 2 against 1 gives the top row two thirds of the
 * height.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * A large top cell two thirds high over two cells side by side.
 */
public class DG318 extends GeneralDG {

    public DG318() {
        super("R(1*2,2)");
    }
}
