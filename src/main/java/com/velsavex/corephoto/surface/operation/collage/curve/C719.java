/*
 * SEVEN_1_3_3 arrangement of C717, built with the ROTATE_90 turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C719 extends C211 {
    public C719() {
        super(ROTATE_90, SEVEN_1_3_3);
    }
}
