/*
 * Builds D211 from TWO_COLUMN: two centres at x 0.5, radius 0.23.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D214 extends D211 {
    public D214() {
        super(TWO_COLUMN);
    }
}
