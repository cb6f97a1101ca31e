/*
 * Passes AS_IS and SEVEN_2_3_2 to C211; C715 and C716 vary the turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C714 extends C211 {
    public C714() {
        super(AS_IS, SEVEN_2_3_2);
    }
}
