/*
 * C241 with the three arcs of FOUR, flipped horizontally.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C442 extends C241 {
    public C442() {
        super(FLIP_X, FOUR);
    }
}
