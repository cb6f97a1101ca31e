/*
 * D211 with FOUR_HONEYCOMB: two staggered rows of two, radius 0.22.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D413 extends D211 {
    public D413() {
        super(FOUR_HONEYCOMB);
    }
}
