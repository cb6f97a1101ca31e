/*
 * C241 with one arc from TWO, flipped horizontally.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C242 extends C241 {
    public C242() {
        super(FLIP_X, TWO);
    }
}
