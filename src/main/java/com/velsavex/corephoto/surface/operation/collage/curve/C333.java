/*
 * C231 with the two waves of THREE, flipped vertically.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C333 extends C231 {
    public C333() {
        super(FLIP_Y, THREE);
    }
}
