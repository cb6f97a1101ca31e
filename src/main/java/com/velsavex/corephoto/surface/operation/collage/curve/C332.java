/*
 * C231 with the two waves of THREE, flipped horizontally.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C332 extends C231 {
    public C332() {
        super(FLIP_X, THREE);
    }
}
