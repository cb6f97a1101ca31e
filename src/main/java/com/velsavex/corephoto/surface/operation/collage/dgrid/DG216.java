/*
 * C form of DG214's string, handed to GeneralDG unchanged.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Two columns, split a third from the right.
 */
public class DG216 extends GeneralDG {

    public DG216() {
        super("C(1*2,1)");
    }
}
