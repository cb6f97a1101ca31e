/*
 * C231 with the three waves of FOUR, flipped vertically.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C433 extends C231 {
    public C433() {
        super(FLIP_Y, FOUR);
    }
}
