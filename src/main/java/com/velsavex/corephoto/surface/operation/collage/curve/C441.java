/*
 * C241 with the three arcs of FOUR, as is.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C441 extends C241 {
    public C441() {
        super(AS_IS, FOUR);
    }
}
