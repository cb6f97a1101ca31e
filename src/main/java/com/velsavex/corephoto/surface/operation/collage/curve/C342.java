/*
 * C241 with the two arcs of THREE, flipped horizontally.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C342 extends C241 {
    public C342() {
        super(FLIP_X, THREE);
    }
}
