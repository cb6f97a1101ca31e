/*
 * C241 with the three arcs of FOUR, flipped vertically.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C443 extends C241 {
    public C443() {
        super(FLIP_Y, FOUR);
    }
}
