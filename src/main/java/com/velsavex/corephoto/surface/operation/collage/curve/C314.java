/*
 * The three-piece C211 mosaic from THREE, turned by ROTATE_90.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C314 extends C211 {
    public C314() {
        super(ROTATE_90, THREE);
    }
}
