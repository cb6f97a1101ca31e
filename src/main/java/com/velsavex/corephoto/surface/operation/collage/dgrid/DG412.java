/*
 * Passes GeneralDG the spec R(4): one row whose plain count 4 becomes four equal columns.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Four columns side by side.
 */
public class DG412 extends GeneralDG {

    public DG412() {
        super("R(4)");
    }
}
