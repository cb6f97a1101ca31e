/*
 * The three-piece C211 mosaic from THREE, as is.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C311 extends C211 {
    public C311() {
        super(AS_IS, THREE);
    }
}
