/*
 * D221 with the three-star THREE table, built with the FLIP_Y turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D323 extends D221 {
    public D323() {
        super(FLIP_Y, THREE);
    }
}
