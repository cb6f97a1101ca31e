/*
 * The three-piece C221 diagonal split from THREE, flipped horizontally.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C322 extends C221 {
    public C322() {
        super(FLIP_X, THREE);
    }
}
