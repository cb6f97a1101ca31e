/*
 * Passes the single-entry R(3) to GeneralDG, adding nothing else.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Three columns side by side.
 */
public class DG311 extends GeneralDG {

    public DG311() {
        super("R(3)");
    }
}
