/*
 * The three-piece C211 mosaic from THREE, flipped horizontally.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C312 extends C211 {
    public C312() {
        super(FLIP_X, THREE);
    }
}
