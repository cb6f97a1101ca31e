/*
 * Passes R(1,1*2); DG214 swaps the entries and DG215 uses C.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Two rows, split a third from the top.
 */
public class DG213 extends GeneralDG {

    public DG213() {
        super("R(1,1*2)");
    }
}
