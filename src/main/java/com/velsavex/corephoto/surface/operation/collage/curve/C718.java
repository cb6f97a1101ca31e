/*
 * SEVEN_1_3_3 arrangement of C717, built with the FLIP_X turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C718 extends C211 {
    public C718() {
        super(FLIP_X, SEVEN_1_3_3);
    }
}
