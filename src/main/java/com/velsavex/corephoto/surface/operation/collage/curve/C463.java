/*
 * C461 with rings made of STAR shapes.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C463 extends C461 {
    public C463() {
        super(STAR);
    }
}
