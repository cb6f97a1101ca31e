/*
 * C231 with the three waves of FOUR, flipped horizontally.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C432 extends C231 {
    public C432() {
        super(FLIP_X, FOUR);
    }
}
