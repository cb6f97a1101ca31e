/*
 * SEVEN_3_4 arrangement of C711, built with the FLIP_X turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C712 extends C211 {
    public C712() {
        super(FLIP_X, SEVEN_3_4);
    }
}
