/*
 * Passes turn AS_IS and arrangement SIX to C211, adding nothing else.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C611 extends C211 {
    public C611() {
        super(AS_IS, SIX);
    }
}
