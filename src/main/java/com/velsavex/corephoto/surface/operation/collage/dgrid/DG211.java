/*
 * Passes R(1,1) to GeneralDG; DG212 passes the same entries under C.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Two rows, split at half height.
 */
public class DG211 extends GeneralDG {

    public DG211() {
        super("R(1,1)");
    }
}
