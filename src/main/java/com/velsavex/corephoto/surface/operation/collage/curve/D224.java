/*
 * D221's two-star TWO table, built with the ROTATE_180 turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D224 extends D221 {
    public D224() {
        super(ROTATE_180, TWO);
    }
}
