/*
 * D221 with the three-star THREE table, built with the ROTATE_180 turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D324 extends D221 {
    public D324() {
        super(ROTATE_180, THREE);
    }
}
