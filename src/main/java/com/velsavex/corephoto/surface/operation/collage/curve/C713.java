/*
 * SEVEN_3_4 arrangement of C711, built with the ROTATE_90 turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C713 extends C211 {
    public C713() {
        super(ROTATE_90, SEVEN_3_4);
    }
}
