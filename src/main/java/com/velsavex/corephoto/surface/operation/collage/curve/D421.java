/*
 * D221 with the four-star FOUR table and no turn (AS_IS).
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D421 extends D221 {
    public D421() {
        super(AS_IS, FOUR);
    }
}
