/*
 * C241 with one arc from TWO, flipped vertically.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C243 extends C241 {
    public C243() {
        super(FLIP_Y, TWO);
    }
}
