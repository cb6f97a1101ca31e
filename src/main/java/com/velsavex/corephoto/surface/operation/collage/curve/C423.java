/*
 * C421 with the hub shrunk to the point (0.5, 0.5).
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C423 extends C421 {
    public C423() {
        super(AS_IS, 0.5f, 0.5f, 0.5f, 0.5f);
    }
}
