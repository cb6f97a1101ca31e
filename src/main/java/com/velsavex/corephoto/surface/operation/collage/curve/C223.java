/*
 * The two-piece C221 diagonal split, flipped vertically by FLIP_Y.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C223 extends C221 {
    public C223() {
        super(FLIP_Y, TWO);
    }
}
