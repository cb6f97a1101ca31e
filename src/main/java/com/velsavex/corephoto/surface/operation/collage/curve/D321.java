/*
 * D221 with the three-star THREE table and no turn (AS_IS).
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D321 extends D221 {
    public D321() {
        super(AS_IS, THREE);
    }
}
