/*
 * Passes turn AS_IS and arrangement SEVEN_3_4 to C211; C712 and C713 vary the turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C711 extends C211 {
    public C711() {
        super(AS_IS, SEVEN_3_4);
    }
}
