/*
 * SEVEN_2_3_2 arrangement of C714, built with the FLIP_X turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C715 extends C211 {
    public C715() {
        super(FLIP_X, SEVEN_2_3_2);
    }
}
