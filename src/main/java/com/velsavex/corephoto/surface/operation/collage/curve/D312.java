/*
 * D311's three quads, turned by FLIP_X.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D312 extends D311 {
    public D312() {
        super(FLIP_X);
    }
}
