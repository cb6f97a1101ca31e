/*
 * D221 with the four-star FOUR table, built with the FLIP_Y turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D423 extends D221 {
    public D423() {
        super(FLIP_Y, FOUR);
    }
}
