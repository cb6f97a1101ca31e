/*
 * D221 with the four-star FOUR table, built with the ROTATE_180 turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D424 extends D221 {
    public D424() {
        super(ROTATE_180, FOUR);
    }
}
