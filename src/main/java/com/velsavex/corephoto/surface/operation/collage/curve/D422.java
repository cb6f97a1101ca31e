/*
 * D221 with the four-star FOUR table, built with the FLIP_X turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D422 extends D221 {
    public D422() {
        super(FLIP_X, FOUR);
    }
}
