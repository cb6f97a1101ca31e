/*
 * NINE_2_3_4 arrangement of C913, built with the ROTATE_90 turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C914 extends C211 {
    public C914() {
        super(ROTATE_90, NINE_2_3_4);
    }
}
