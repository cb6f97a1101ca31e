/*
 * Passes AS_IS and NINE_2_3_4 to C211; C914 uses ROTATE_90 instead.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C913 extends C211 {
    public C913() {
        super(AS_IS, NINE_2_3_4);
    }
}
