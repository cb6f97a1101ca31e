/*
 * Builds D211 from TWO_FALLING, two shapes on the other diagonal from TWO.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D212 extends D211 {
    public D212() {
        super(TWO_FALLING);
    }
}
