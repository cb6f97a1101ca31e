/*
 * D221's two-star TWO table, built with the FLIP_Y turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D223 extends D221 {
    public D223() {
        super(FLIP_Y, TWO);
    }
}
