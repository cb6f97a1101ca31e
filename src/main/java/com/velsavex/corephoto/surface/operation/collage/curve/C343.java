/*
 * C241 with the two arcs of THREE, flipped vertically.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C343 extends C241 {
    public C343() {
        super(FLIP_Y, THREE);
    }
}
