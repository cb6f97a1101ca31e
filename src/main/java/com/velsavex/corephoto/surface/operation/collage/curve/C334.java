/*
 * C231 with the two waves of THREE, turned by ROTATE_90.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C334 extends C231 {
    public C334() {
        super(ROTATE_90, THREE);
    }
}
