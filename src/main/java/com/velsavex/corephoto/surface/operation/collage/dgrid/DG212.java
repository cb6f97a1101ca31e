/*
 * C form of DG211's two equal entries, handed to GeneralDG unchanged.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Two columns, split at half width.
 */
public class DG212 extends GeneralDG {

    public DG212() {
        super("C(1,1)");
    }
}
