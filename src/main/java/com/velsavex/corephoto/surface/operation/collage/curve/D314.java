/*
 * D311's three quads, turned by ROTATE_90.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D314 extends D311 {
    public D314() {
        super(ROTATE_90);
    }
}
