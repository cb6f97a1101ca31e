/*
 * Passes AS_IS and SEVEN_1_3_3 to C211; C718 and C719 vary the turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C717 extends C211 {
    public C717() {
        super(AS_IS, SEVEN_1_3_3);
    }
}
