/*
 * Passes AS_IS and NINE_3_3_3 to C211; C912 uses ROTATE_90 instead.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C911 extends C211 {
    public C911() {
        super(AS_IS, NINE_3_3_3);
    }
}
