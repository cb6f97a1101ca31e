/*
 * C111 with the HEXAGON kind: one hexagonal frame for the photo.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C113 extends C111 {
    public C113() {
        super(HEXAGON);
    }
}
