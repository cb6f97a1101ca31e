/*
 * NINE_4_1_4 arrangement of C915, built with the ROTATE_90 turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C916 extends C211 {
    public C916() {
        super(ROTATE_90, NINE_4_1_4);
    }
}
