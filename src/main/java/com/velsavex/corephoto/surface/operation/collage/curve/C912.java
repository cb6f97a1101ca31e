/*
 * NINE_3_3_3 arrangement of C911, built with the ROTATE_90 turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C912 extends C211 {
    public C912() {
        super(ROTATE_90, NINE_3_3_3);
    }
}
