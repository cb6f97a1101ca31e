/*
 * SEVEN_2_3_2 arrangement of C714, built with the ROTATE_90 turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C716 extends C211 {
    public C716() {
        super(ROTATE_90, SEVEN_2_3_2);
    }
}
