/*
 * D221's two-star TWO table, built with the FLIP_X turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D222 extends D221 {
    public D222() {
        super(FLIP_X, TWO);
    }
}
