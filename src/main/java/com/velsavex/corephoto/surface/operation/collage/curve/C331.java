/*
 * C231 with the two waves of THREE, as is.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C331 extends C231 {
    public C331() {
        super(AS_IS, THREE);
    }
}
