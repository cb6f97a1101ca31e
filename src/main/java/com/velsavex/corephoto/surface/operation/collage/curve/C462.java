/*
 * C461 with rings made of hexagons.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C462 extends C461 {
    public C462() {
        super(HEXAGON);
    }
}
