/*
 * Passes GeneralDG the spec R(5): one row whose plain count 5 becomes five equal columns.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Five columns side by side.
 */
public class DG501 extends GeneralDG {

    public DG501() {
        super("R(5)");
    }
}
