/*
 * The three-piece C221 diagonal split from THREE, flipped vertically.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C323 extends C221 {
    public C323() {
        super(FLIP_Y, THREE);
    }
}
