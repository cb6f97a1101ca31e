/*
 * C form of DG213's string, handed to GeneralDG unchanged.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Two columns, split a third from the left.
 */
public class DG215 extends GeneralDG {

    public DG215() {
        super("C(1,1*2)");
    }
}
