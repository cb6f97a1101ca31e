/*
 * The three-piece C211 mosaic from THREE, flipped vertically.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C313 extends C211 {
    public C313() {
        super(FLIP_Y, THREE);
    }
}
