/*
 * Builds D211 from TWO_ROW: two centres at y 0.5, radius 0.28.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D213 extends D211 {
    public D213() {
        super(TWO_ROW);
    }
}
