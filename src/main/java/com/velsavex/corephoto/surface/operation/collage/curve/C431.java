/*
 * C231 with the three waves of FOUR, as is.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C431 extends C231 {
    public C431() {
        super(AS_IS, FOUR);
    }
}
