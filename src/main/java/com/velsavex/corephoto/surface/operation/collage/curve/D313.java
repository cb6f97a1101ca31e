/*
 * D311's three quads, turned by FLIP_Y.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D313 extends D311 {
    public D313() {
        super(FLIP_Y);
    }
}
