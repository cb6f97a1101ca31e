/*
 * C231 with one wave from TWO, flipped vertically.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C233 extends C231 {
    public C233() {
        super(FLIP_Y, TWO);
    }
}
