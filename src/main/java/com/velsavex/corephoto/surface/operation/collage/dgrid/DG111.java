/*
 * Passes the single-entry R(1) to GeneralDG, adding nothing else.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * One cell filling the frame.
 */
public class DG111 extends GeneralDG {

    public DG111() {
        super("R(1)");
    }
}
