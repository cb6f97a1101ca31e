/*
 * C231 with one wave from TWO, flipped horizontally.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C232 extends C231 {
    public C232() {
        super(FLIP_X, TWO);
    }
}
