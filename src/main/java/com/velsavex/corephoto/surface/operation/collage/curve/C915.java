/*
 * Passes AS_IS and NINE_4_1_4 to C211; C916 uses ROTATE_90 instead.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C915 extends C211 {
    public C915() {
        super(AS_IS, NINE_4_1_4);
    }
}
