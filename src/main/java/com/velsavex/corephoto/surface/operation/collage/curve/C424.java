/*
 * C421 with a slanted hub from (0.38, 0.4) to (0.62, 0.6).
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C424 extends C421 {
    public C424() {
        super(AS_IS, 0.38f, 0.4f, 0.62f, 0.6f);
    }
}
