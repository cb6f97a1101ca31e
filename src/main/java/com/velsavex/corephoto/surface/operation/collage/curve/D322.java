/*
 * D221 with the three-star THREE table, built with the FLIP_X turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D322 extends D221 {
    public D322() {
        super(FLIP_X, THREE);
    }
}
