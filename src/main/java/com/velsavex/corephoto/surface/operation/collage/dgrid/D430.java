/*
 * Passes a C of two R entries to GeneralDG, and those entries reuse exactly the DG213 and DG214
 * strings.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Two columns of two cells, cut at different heights like bricks: the left column a third from the
 * top, the right a third from the bottom.
 */
public class D430 extends GeneralDG {

    public D430() {
        super("C(R(1,1*2),R(1*2,1))");
    }
}
