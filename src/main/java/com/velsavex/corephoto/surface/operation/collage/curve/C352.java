/*
 * C251 with a HEXAGON inside a frame cut in halves.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C352 extends C251 {
    public C352() {
        super(HEXAGON, 3);
    }
}
