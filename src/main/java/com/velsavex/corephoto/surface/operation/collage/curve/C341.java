/*
 * C241 with the two arcs of THREE, as is.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C341 extends C241 {
    public C341() {
        super(AS_IS, THREE);
    }
}
